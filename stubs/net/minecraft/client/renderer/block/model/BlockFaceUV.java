// Stand-in for Minecraft's BlockFaceUV (only what this mod calls).
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;

public class BlockFaceUV {
    public float[] uvs;
    public final int rotation;

    public BlockFaceUV(@Nullable float[] uvs, int rotation) {
        this.uvs = uvs;
        this.rotation = rotation;
    }
}

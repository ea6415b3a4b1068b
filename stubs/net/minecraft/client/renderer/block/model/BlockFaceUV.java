// Stand-in for Minecraft's BlockFaceUV (only what this mod calls).
package net.minecraft.client.renderer.block.model;

import javax.annotation.Nullable;

public class BlockFaceUV {
    public BlockFaceUV(@Nullable float[] uvs, int rotation) {
    }
}

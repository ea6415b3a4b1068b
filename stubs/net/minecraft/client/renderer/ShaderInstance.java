// Stand-in for Minecraft's ShaderInstance (only what this mod calls).
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

public class ShaderInstance {
    private static int lastProgramId = -1;
    @Nullable
    private static ShaderInstance lastAppliedShader;

    public ShaderInstance(String name) {
    }
}

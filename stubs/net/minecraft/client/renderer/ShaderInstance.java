// Stand-in for Minecraft's ShaderInstance (only what this mod calls).
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

public class ShaderInstance {
    private static int lastProgramId = -1;
    @Nullable
    private static ShaderInstance lastAppliedShader;
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void apply() {
        lastAppliedShader = this;
    }
}

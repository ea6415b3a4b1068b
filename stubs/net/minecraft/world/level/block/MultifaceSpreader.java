// Stand-in for Minecraft's MultifaceSpreader (only what this mod calls).
package net.minecraft.world.level.block;

public class MultifaceSpreader {
    private final MultifaceBlock block;

    public MultifaceSpreader(MultifaceBlock block) {
        this.block = block;
    }
}

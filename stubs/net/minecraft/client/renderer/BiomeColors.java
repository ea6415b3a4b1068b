// Stand-in for Minecraft's BiomeColors (only what this mod calls).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class BiomeColors {
    public static int getAverageGrassColor(BlockAndTintGetter level, BlockPos pos) {
        return level.getBlockTint(pos, (biome, x, z) -> biome.getGrassColor(x, z));
    }
}

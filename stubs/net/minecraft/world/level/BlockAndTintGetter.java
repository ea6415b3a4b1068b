// Stand-in for Minecraft's BlockAndTintGetter (only what this mod calls).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    int getBlockTint(BlockPos pos, ColorResolver colorResolver);

    // No lighting here: the sky counts as seen when nothing but air stands above the position.
    default boolean canSeeSky(BlockPos pos) {
        BlockPos.MutableBlockPos probe = pos.mutable();
        for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
            if (!getBlockState(probe.setY(y)).isAir()) {
                return false;
            }
        }
        return true;
    }
}

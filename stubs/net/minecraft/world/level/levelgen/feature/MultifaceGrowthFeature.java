// Stand-in for Minecraft's MultifaceGrowthFeature (only what this mod calls).
package net.minecraft.world.level.levelgen.feature;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.MultifaceGrowthConfiguration;

/**
 * Unlike Minecraft's, this class does not extend Feature, and placeGrowthIfPossible never reads
 * random or config.chanceOfSpreading.
 */
public class MultifaceGrowthFeature {
    // Places one face against the first listed neighbour the configuration allows; spreading further is not simulated.
    public static boolean placeGrowthIfPossible(WorldGenLevel level, BlockPos pos, BlockState state,
                                                MultifaceGrowthConfiguration config, RandomSource random, List<Direction> directions) {
        BlockPos.MutableBlockPos neighbour = pos.mutable();
        for (Direction direction : directions) {
            BlockState against = level.getBlockState(neighbour.setWithOffset(pos, direction));
            if (against.is(config.canBePlacedOn)) {
                BlockState placed = config.placeBlock.getStateForPlacement(state, level, pos, direction);
                if (placed == null) return false;
                level.setBlock(pos, placed, 3);
                return true;
            }
        }
        return false;
    }
}

// Stand-in for Minecraft's LevelSimulatedReader (only what this mod calls).
package net.minecraft.world.level;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public interface LevelSimulatedReader {
    boolean isStateAtPosition(BlockPos pos, Predicate<BlockState> predicate);

    boolean isFluidAtPosition(BlockPos pos, Predicate<FluidState> predicate);

    BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos);
}

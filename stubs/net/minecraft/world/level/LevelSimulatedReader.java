// Stand-in for Minecraft's LevelSimulatedReader (only what this mod calls).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelSimulatedReader {
    BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos);
}

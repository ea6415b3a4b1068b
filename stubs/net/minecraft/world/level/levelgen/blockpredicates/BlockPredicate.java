// Stand-in for Minecraft's BlockPredicate (only what this mod calls).
package net.minecraft.world.level.levelgen.blockpredicates;

import java.util.function.BiPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;

public interface BlockPredicate extends BiPredicate<WorldGenLevel, BlockPos> {
    static BlockPredicate replaceable() {
        return (level, pos) -> level.getBlockState(pos).canBeReplaced();
    }
}

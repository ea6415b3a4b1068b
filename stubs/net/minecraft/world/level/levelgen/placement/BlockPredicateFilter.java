// Stand-in for Minecraft's BlockPredicateFilter (only what this mod calls).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;

public class BlockPredicateFilter extends PlacementFilter {
    // Not decoded or encoded here: block predicates are dispatched through a type registry the stand-in leaves out.
    public static final MapCodec<BlockPredicateFilter> CODEC = Codec.BOOL.<BlockPredicateFilter>xmap(
            b -> { throw new UnsupportedOperationException("block predicate filters are not decoded here"); },
            f -> { throw new UnsupportedOperationException("block predicate filters are not encoded here"); }).fieldOf("predicate");

    private final BlockPredicate predicate;

    private BlockPredicateFilter(BlockPredicate predicate) {
        this.predicate = predicate;
    }

    public static BlockPredicateFilter forPredicate(BlockPredicate predicate) {
        return new BlockPredicateFilter(predicate);
    }

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        return predicate.test(context.getLevel(), pos);
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.BLOCK_PREDICATE_FILTER;
    }
}

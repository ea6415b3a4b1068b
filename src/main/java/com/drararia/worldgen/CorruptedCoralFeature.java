package com.drararia.worldgen;

import com.drararia.block.CorruptedCoralBlock;
import com.drararia.block.CorruptedOreBudBlock;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.fog.MistFog;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Corrupted coral: a short trunk with random recursive branches and ore buds at the branch tips,
 * grown through open mist from a sturdy floor. Stems connect to neighbouring stems and buds.
 */
public class CorruptedCoralFeature extends Feature<NoneFeatureConfiguration> {

    public CorruptedCoralFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    private static boolean open(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Needs both replaceable space and mist, so no coral cell is ever placed outside the mist.
        return (state.isAir() || state.canBeReplaced()) && MistFog.isMistAt(level, pos);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // the trunk starts in open mist on a sturdy floor
        if (!open(level, origin)
                || !level.getBlockState(origin.below()).isFaceSturdy(level, origin.below(), Direction.UP))
            return false;

        Set<BlockPos> stems = new HashSet<>();
        Set<BlockPos> buds = new HashSet<>();

        // grow the trunk upward while the space stays open
        BlockPos cursor = origin;
        int trunk = 2 + random.nextInt(3);
        int i = 0;
        // Runs at most trunk (2..4) times and stops at the first closed block; cursor ends one
        // above the top stem.
        while (i++ < trunk && open(level, cursor)) {
            stems.add(cursor.immutable());
            cursor = cursor.above();
        }
        // A one-block trunk is rejected; branches then start from the top stem.
        if (stems.size() < 2)
            return false;

        // branches with buds at their tips
        branch(level, random, cursor.below(), 2 + random.nextInt(2), stems, buds);
        // If no branch ended in a bud, the cell above the trunk gets one, or the whole coral is
        // dropped when that cell is closed or already a stem.
        if (buds.isEmpty()) {
            if (!open(level, cursor) || stems.contains(cursor))
                return false;
            buds.add(cursor.immutable()); // fall back to a single bud on top of the trunk
        }

        // stems connect to any neighbouring stem or bud of the colony
        Set<BlockPos> colony = new HashSet<>(stems);
        colony.addAll(buds);
        CorruptedCoralBlock coral = DraraRiaBlocks.CORRUPTED_STONE_CORAL.get();
        for (BlockPos pos : stems)
            level.setBlock(pos, stemState(level, pos, coral, colony), Block.UPDATE_CLIENTS);
        CorruptedOreBudBlock bud = DraraRiaBlocks.CORRUPTED_ORE_BUD.get();
        // Buds are set after all stems so that getConnectionState, which reads the level, sees the
        // finished stems.
        for (BlockPos pos : buds)
            level.setBlock(pos, bud.getConnectionState(level, pos), Block.UPDATE_CLIENTS);
        return true;
    }

    /**
     * Grows one to three branches from {@code from}, recursing up to {@code depth} levels;
     * a branch that does not recurse gets a bud above its end.
     */
    private void branch(WorldGenLevel level, RandomSource random, BlockPos from, int depth,
            Set<BlockPos> stems, Set<BlockPos> buds) {
        int branches = 1 + random.nextInt(3);
        for (int b = 0; b < branches; b++) {
            // One in three branches starts upward; after each step a further one-in-three chance
            // turns it upward for the remaining steps.
            Direction dir = random.nextInt(3) == 0 ? Direction.UP
                    : Direction.Plane.HORIZONTAL.getRandomDirection(random);
            BlockPos at = from;
            int length = 1 + random.nextInt(3);
            List<BlockPos> placed = new ArrayList<>();
            for (int step = 0; step < length; step++) {
                BlockPos next = at.relative(dir);
                // A branch stops at closed space or an existing colony cell, so branches never
                // overlap.
                if (!open(level, next) || stems.contains(next) || buds.contains(next))
                    break;
                stems.add(next.immutable());
                placed.add(next.immutable());
                at = next;
                if (random.nextInt(3) == 0)
                    dir = Direction.UP;
            }
            if (placed.isEmpty())
                continue;
            // With depth left, two in three branches recurse from their end instead of budding;
            // depth starts at 2..3.
            if (depth > 0 && random.nextInt(3) != 0) {
                branch(level, random, at, depth - 1, stems, buds);
            } else {
                // bud on top of the branch end, if that spot is open and not a stem
                BlockPos tip = at.above();
                if (open(level, tip) && !stems.contains(tip))
                    buds.add(tip.immutable());
            }
        }
    }

    /** Stem state connected to colony neighbours, and downward to a sturdy floor. */
    private BlockState stemState(WorldGenLevel level, BlockPos pos, CorruptedCoralBlock coral,
            Set<BlockPos> colony) {
        BlockState state = coral.defaultBlockState();
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.relative(dir);
            boolean connected = colony.contains(neighborPos)
                    || (dir == Direction.DOWN
                            && level.getBlockState(neighborPos).isFaceSturdy(level, neighborPos, Direction.UP));
            state = state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(dir), connected);
        }
        return state;
    }
}

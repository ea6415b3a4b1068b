package com.drararia.worldgen;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.MultifaceGrowthConfiguration;

/**
 * Multiface growth laid out as a vein along a surface.
 *
 * Finds an open (air or water) anchor next to a block the growth can be placed on, either the origin itself or
 * the first such block within the search range along the allowed directions. From there it walks a run of
 * growth perpendicular to that supporting face, drifting sideways now and then, for as long as the cursor stays
 * open and keeps the same supporting face.
 */
public class MistLichenVeinFeature extends Feature<MultifaceGrowthConfiguration> {

    /**
     * Builds the feature from the given configuration codec.
     */
    public MistLichenVeinFeature(Codec<MultifaceGrowthConfiguration> codec) {
        super(codec);
    }

    private static boolean isOpen(BlockState state) {
        return state.isAir() || state.is(Blocks.WATER);
    }

    /** The first allowed direction whose neighbouring block can carry the growth, or null if there is none. */
    private static Direction support(WorldGenLevel level, BlockPos pos, MultifaceGrowthConfiguration cfg,
                                     List<Direction> allowed) {
        // The first match in list order wins, so a shuffled list picks among several supporting
        // faces at random.
        for (Direction d : allowed) {
            if (level.getBlockState(pos.relative(d)).is(cfg.canBePlacedOn)) {
                return d;
            }
        }
        return null;
    }

    /** The four directions perpendicular to the supporting face. */
    private static List<Direction> tangents(Direction support) {
        List<Direction> out = new ArrayList<>(4);
        for (Direction d : Direction.values()) {
            if (d.getAxis() != support.getAxis()) {
                out.add(d);
            }
        }
        return out;
    }

    @Override
    public boolean place(FeaturePlaceContext<MultifaceGrowthConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        RandomSource random = ctx.random();
        MultifaceGrowthConfiguration cfg = ctx.config();

        if (!isOpen(level.getBlockState(origin))) {
            return false;
        }
        List<Direction> allowed = cfg.getShuffledDirections(random);

        // Anchor: the origin itself if it touches a supporting surface,
        // otherwise probe a few blocks along the allowed directions.
        BlockPos anchor = support(level, origin, cfg, allowed) != null ? origin : null;
        if (anchor == null) {
            BlockPos.MutableBlockPos m = origin.mutable();
            search:
            for (Direction d : allowed) {
                m.set(origin);
                for (int i = 0; i < cfg.searchRange; i++) {
                    m.move(d);
                    // Unlike MistLichenFeature, an existing growth block also stops the probe.
                    if (!isOpen(level.getBlockState(m))) {
                        break;
                    }
                    // Every allowed face is tested at each probed block, including the one back
                    // toward the origin.
                    if (support(level, m, cfg, allowed) != null) {
                        anchor = m.immutable();
                        break search;
                    }
                }
            }
        }
        if (anchor == null) {
            return false;
        }

        // Never null here: the same list and unchanged blocks gave a support when the anchor was
        // chosen. tangents would fail on null.
        Direction support = support(level, anchor, cfg, allowed);
        List<Direction> tan = tangents(support);
        Direction run = tan.get(random.nextInt(tan.size()));
        // Math.max keeps the nextInt bound positive, so a search range of zero or less gives a run
        // of exactly 3.
        int length = 3 + random.nextInt(Math.max(1, cfg.searchRange)); // weave 3..(3+range-1) blocks
        BlockPos.MutableBlockPos pos = anchor.mutable();
        boolean placed = false;
        // The supporting face stays the one found at the anchor; the run ends where that face
        // stops carrying the growth.
        for (int i = 0; i < length; i++) {
            if (!isOpen(level.getBlockState(pos))) {
                break; // left the open space
            }
            if (!level.getBlockState(pos.relative(support)).is(cfg.canBePlacedOn)) {
                break; // supporting surface ended
            }
            // A null state places nothing but does not end the run. Only a block actually set
            // makes the result true.
            BlockState state = cfg.placeBlock.getStateForPlacement(level.getBlockState(pos), level, pos, support);
            if (state != null) {
                setBlock(level, pos, state);
                placed = true;
            }
            // Drift along the surface as the thread grows.
            if (random.nextInt(4) == 0) {
                pos.move(tan.get(random.nextInt(tan.size())));
            }
            pos.move(run);
        }
        return placed;
    }
}

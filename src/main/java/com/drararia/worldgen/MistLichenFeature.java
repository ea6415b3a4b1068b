/*
 * Places a single multiface growth block near the feature origin. All face selection and block
 * placement go to MultifaceGrowthFeature.placeGrowthIfPossible, which uses the configured
 * placeBlock. This class only chooses which position to offer it and which faces it may attach to.
 * It returns true as soon as one placement succeeds.
 */
package com.drararia.worldgen;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.MultifaceGrowthFeature;
import net.minecraft.world.level.levelgen.feature.configurations.MultifaceGrowthConfiguration;

/**
 * Multiface growth that starts from an air or water block. If the origin itself cannot host the growth, it walks
 * outward along each shuffled direction (up to the configured search range) through air, water or already placed
 * growth and places at the first position that works.
 */
public class MistLichenFeature extends Feature<MultifaceGrowthConfiguration> {

    public MistLichenFeature(Codec<MultifaceGrowthConfiguration> codec) {
        super(codec);
    }

    private static boolean isOpen(BlockState state) {
        return state.isAir() || state.is(Blocks.WATER);
    }

    @Override
    public boolean place(FeaturePlaceContext<MultifaceGrowthConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        RandomSource random = ctx.random();
        MultifaceGrowthConfiguration config = ctx.config();

        // A solid origin ends the attempt at once, with no search.
        if (!isOpen(level.getBlockState(origin))) {
            return false;
        }

        List<Direction> directions = config.getShuffledDirections(random);
        // The origin gets the full shuffled direction list as candidate attachment faces.
        if (MultifaceGrowthFeature.placeGrowthIfPossible(level, origin, level.getBlockState(origin), config, random, directions)) {
            return true;
        }

        BlockPos.MutableBlockPos cursor = origin.mutable();
        for (Direction search : directions) {
            cursor.set(origin);
            // Excludes the face pointing back toward the origin, since the cursor just came
            // through that side and it was open.
            List<Direction> attach = config.getShuffledDirectionsExcept(random, search.getOpposite());
            // With searchRange 3, this tests the positions 1, 2 and 3 blocks out along each
            // direction, stopping early at a blocking block.
            for (int step = 0; step < config.searchRange; step++) {
                cursor.move(search);
                BlockState at = level.getBlockState(cursor);
                // Existing growth does not block the walk, so a ray can pass through earlier
                // lichen to reach a free face further on.
                if (!isOpen(at) && !at.is(config.placeBlock)) {
                    break;
                }
                if (MultifaceGrowthFeature.placeGrowthIfPossible(level, cursor.immutable(), at, config, random, attach)) {
                    return true;
                }
            }
        }
        return false;
    }
}

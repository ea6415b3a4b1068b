/*
 * Places sculk on the surface of one chunk around two mist centres. place finds the chunk's middle
 * column, asks MistFog for the main and the sub centre near it, and runs contaminate once for each
 * centre with its own radius. contaminate first rejects a centre that is too far from the chunk,
 * then rolls each column within range for a sculk block, sometimes with a vein or a sensor on top.
 * The feature reports success if either pass placed a block.
 */
package com.drararia.worldgen;

import com.drararia.fog.MistFog;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Spreads sculk over the surface around the main and sub mist centres, thinning out
 * towards the edge of each centre's range.
 */
public class SculkContaminationFeature extends Feature<NoneFeatureConfiguration> {
    /** Radius of the sculk patch around the main and sub centres. */
    private static final int MAIN_RANGE = 52;
    private static final int SUB_RANGE = 30;

    public SculkContaminationFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        long seed = MistFog.getWorldgenSeed(level);
        RandomSource random = context.random();

        // Rounds the origin down to its chunk's corner and adds 8 to get the middle column at y=0.
        // For example, x=37 gives 32+8=40 and x=-5 gives -16+8=-8. Both centres are looked up from
        // this one point.
        BlockPos probe = new BlockPos((origin.getX() & ~15) + 8, 0, (origin.getZ() & ~15) + 8);
        BlockPos mainCenter = MistFog.getCenterPos(seed, probe, true);
        BlockPos subCenter = MistFog.getCenterPos(seed, probe, false);

        boolean placed = false;
        // Uses |= rather than || so the sub pass still runs when the main pass has already placed
        // something.
        placed |= contaminate(level, random, probe, mainCenter, MAIN_RANGE);
        placed |= contaminate(level, random, probe, subCenter, SUB_RANGE);
        return placed;
    }

    private boolean contaminate(WorldGenLevel level, RandomSource random, BlockPos chunkMiddle, BlockPos center,
            int range) {
        double middleDist = Math.sqrt(chunkMiddle.distSqr(new BlockPos(center.getX(), 0, center.getZ())));
        // Every column of the chunk lies at most sqrt(8²+8²)≈11.3 blocks from the middle. A middle
        // more than range+12 away therefore means no column can be within range.
        if (middleDist > range + 12) {
            return false;
        }
        int minX = chunkMiddle.getX() - 8;
        int minZ = chunkMiddle.getZ() - 8;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placed = false;

        // Chance falls off linearly with distance inside the range; the 0.15 head start
        // keeps a thin scatter right up to the rim.
        for (int x = minX; x < minX + 16; x++) {
            for (int z = minZ; z < minZ + 16; z++) {
                double d = Mth.length(x - center.getX(), z - center.getZ());
                if (d > range) {
                    continue;
                }
                // At d=0 the chance is 1.15, so every roll passes. With range 52 and d=26 it is
                // 0.65, and at the rim it is 0.15.
                float chance = 1.15F - (float) (d / range);
                if (random.nextFloat() > chance) {
                    continue;
                }
                // The heightmap gives the first y above the floor, so subtracting 1 targets the
                // top solid block. OCEAN_FLOOR_WG looks through water, so seabed columns are
                // reached too.
                pos.set(x, level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1, z);
                BlockState state = level.getBlockState(pos);
                // Skips air, blocks that are already sculk and any block holding a fluid, such as
                // a waterlogged one.
                if (!state.isAir() && !state.is(Blocks.SCULK) && state.getFluidState().isEmpty()) {
                    level.setBlock(pos, Blocks.SCULK.defaultBlockState(), 2);
                    placed = true;
                    // One placed block in 6 gets a vein on top, with its DOWN face set so it lies
                    // on the new sculk. Of the rest, 1 in 120 gets a sensor, which is about 1 in
                    // 144 overall.
                    if (random.nextInt(6) == 0) {
                        level.setBlock(pos.above(),
                                Blocks.SCULK_VEIN.defaultBlockState()
                                        .setValue(BlockStateProperties.DOWN,
                                                true),
                                2);
                    } else if (random.nextInt(120) == 0) {
                        level.setBlock(pos.above(), Blocks.SCULK_SENSOR.defaultBlockState(), 2);
                    }
                }
            }
        }
        return placed;
    }
}

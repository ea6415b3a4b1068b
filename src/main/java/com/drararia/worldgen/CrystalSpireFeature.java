package com.drararia.worldgen;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.fog.MistFog;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SculkShriekerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Crystal spire formation, placed at the center position {@link MistFog#getCenterPos} gives for the chunk.
 *
 * <p>Construction: a mound of {@link DraraRiaBlocks#POROUS_STONE} on the seabed, sculk shriekers and sensors
 * scattered around it, a cluster of crystal spires drawn along quadratic Bezier curves (one tall main prong,
 * a ring of shorter ones and a few small outcrops), and a Mist Heart set into the mound.
 */
public class CrystalSpireFeature extends Feature<NoneFeatureConfiguration> {

    public CrystalSpireFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();

        // Only place if origin chunk's mist-fog cell center is inside this chunk.
        long worldSeed = MistFog.getWorldgenSeed(level);
        ChunkPos originChunk = new ChunkPos(origin);
        BlockPos xz = new BlockPos(originChunk.getMiddleBlockX(), 0, originChunk.getMiddleBlockZ());
        // The check below lets only the chunk that contains the returned center place the
        // formation. Any other chunk whose middle block maps to the same center returns false.
        BlockPos spawn = MistFog.getCenterPos(worldSeed, xz, true);
        if (!inChunk(originChunk, spawn)) return false;

        // Drop origin to seabed.
        int seabed = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, spawn.getX(), spawn.getZ());
        // This only lowers the start: a heightmap of 40 gives Y 5, while a seabed at Y -10 stays
        // at -10.
        seabed = Math.min(seabed, 5); // Never start above Y 5
        BlockPos groundY = new BlockPos(spawn.getX(), seabed, spawn.getZ());

        generate(level, context.random(), groundY);
        return true;
    }

    /** Place the whole spire formation at {@code groundY}. */
    public static void generate(WorldGenLevel level, RandomSource random, BlockPos groundY) {
        // The order matters. The spires come after the mound because blob replaces every block
        // except bedrock. The heart comes last so no spire blob overwrites it.
        placeMound(level, groundY, 5);
        placeSculk(level, random, groundY);
        placeSpires(level, random, groundY);
        // Mist Heart set into the mound
        level.setBlock(groundY.above(4), DraraRiaBlocks.MIST_HEART.get().defaultBlockState(), 2);
    }

    private static boolean inChunk(ChunkPos chunk, BlockPos pos) {
        return pos.getX() >= chunk.getMinBlockX() && pos.getX() <= chunk.getMaxBlockX()
                && pos.getZ() >= chunk.getMinBlockZ() && pos.getZ() <= chunk.getMaxBlockZ();
    }

    private static void placeMound(WorldGenLevel level, BlockPos origin, int radius) {
        BlockState stone = DraraRiaBlocks.POROUS_STONE.get().defaultBlockState();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) continue;
                // Mound height tapers from 0.6 * radius at center to 0 at edge.
                int height = (int) Math.round((radius - dist) * 0.6);
                // dy starts at -2 to seat the mound into the seabed. Edge columns, with height
                // round(0) = 0, are three blocks tall.
                for (int dy = -2; dy <= height; dy++) {
                    level.setBlock(origin.offset(dx, dy, dz), stone, 2);
                }
            }
        }
    }

    private static void placeSculk(WorldGenLevel level, RandomSource random, BlockPos origin) {
        // Sculk scattered on the seabed around the mound: a few shriekers, the rest sensors.
        int radius = 11;
        int shriekers = 3;
        // Five placements: indices 0 to 2 become shriekers and 3 to 4 become sensors.
        for (int i = 0; i < shriekers + 2; i++) {
            double ang = random.nextDouble() * Math.PI * 2;
            // r runs from 4 to 9: nextInt(6) gives 0..5. max(1, ...) keeps the bound positive if
            // radius drops to 5 or less.
            int r = 4 + random.nextInt(Math.max(1, radius - 5));
            int x = origin.getX() + (int) Math.round(Math.cos(ang) * r);
            int z = origin.getZ() + (int) Math.round(Math.sin(ang) * r);
            // Each piece takes the Y of its own column, so it rests on the local floor rather than
            // at the origin's height.
            int y = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            level.setBlock(pos.below(), Blocks.SCULK.defaultBlockState(), 2);
            if (i < shriekers) {
                level.setBlock(pos, Blocks.SCULK_SHRIEKER.defaultBlockState()
                        .setValue(SculkShriekerBlock.CAN_SUMMON, true), 2);
            } else {
                level.setBlock(pos, Blocks.SCULK_SENSOR.defaultBlockState(), 2);
            }
        }
    }

    private static void placeSpires(WorldGenLevel level, RandomSource random, BlockPos origin) {
        // Main tall prong plus a ring of shorter, irregular spires.
        float height = 30f;
        float radius = 3.2f;

        // Main prong
        double mainAng = random.nextDouble() * Math.PI * 2;
        // The main prong is 31.5 to 36 blocks tall, with only a slight lean from its 1.5 offset.
        spire(level, random, origin, mainAng, 1.5, height * (1.05f + random.nextFloat() * 0.15f), radius);

        // Six to eight secondary spires around the base, irregular.
        int spireCount = 6 + random.nextInt(3);
        for (int i = 0; i < spireCount; i++) {
            // The spires are evenly spaced plus up to 0.5 rad of jitter. Each base is pushed 2
            // blocks outward along its own angle.
            double ang = (Math.PI * 2 * i) / spireCount + random.nextDouble() * 0.5;
            double offset = 3.0 + random.nextDouble() * 3.0;
            // Heights run 10.5 to 22.5 and base radii 1.76 to 2.72.
            float h = height * (0.35f + random.nextFloat() * 0.4f);
            spire(level, random,
                    origin.offset((int) Math.round(Math.cos(ang) * 2), 0, (int) Math.round(Math.sin(ang) * 2)),
                    ang,
                    offset,
                    h,
                    radius * (0.55f + random.nextFloat() * 0.3f));
        }

        // A few small outcrops at the base.
        int outcrops = 5;
        for (int i = 0; i < outcrops; i++) {
            double ang = random.nextDouble() * Math.PI * 2;
            double r = 4.0 + random.nextDouble() * 2.0;
            BlockPos pos = origin.offset(
                    (int) Math.round(Math.cos(ang) * r), 0,
                    (int) Math.round(Math.sin(ang) * r));
            // Outcrops are 3.6 to 6.6 blocks tall with base radius 1.6.
            spire(level, random, pos, ang, 1.0 + random.nextDouble(), height * (0.12f + random.nextFloat() * 0.1f), radius * 0.5f);
        }
    }

    /** Draw a single tapered quadratic-Bezier spire from {@code base} rising {@code height} blocks. */
    private static void spire(WorldGenLevel level, RandomSource random, BlockPos base,
                              double dirAngle, double offset, float height, float baseRadius) {
        // Control points: P0 at the base, P1 lifting up to 60% of the height, P2 tilted toward the tip.
        double lateralX = Math.cos(dirAngle) * offset;
        double lateralZ = Math.sin(dirAngle) * offset;
        // P1 takes 15% of the lateral offset at 60% of the height. P2 takes the full offset at
        // full height, so the tip lands offset blocks away from the base.
        double cp1x = base.getX() + lateralX * 0.15, cp1y = base.getY() + height * 0.6, cp1z = base.getZ() + lateralZ * 0.15;
        double cp2x = base.getX() + lateralX, cp2y = base.getY() + height, cp2z = base.getZ() + lateralZ;

        // Two samples per block of height make consecutive blobs overlap; a height of 30 gives 61
        // samples. Callers keep the height at 3.6 or more, so samples is at least 7 and t never
        // divides by zero.
        int samples = (int) (height * 2.0f);
        for (int i = 0; i <= samples; i++) {
            float t = (float) i / samples;
            double x = bezier(base.getX() + 0.5, cp1x, cp2x, t);
            double y = bezier(base.getY(), cp1y, cp2y, t);
            double z = bezier(base.getZ() + 0.5, cp1z, cp2z, t);
            // Radius tapers from baseRadius at base to 0.45 at tip.
            float radius = Mth.lerp(t, baseRadius, 0.45f);
            blob(level, x, y, z, radius);
        }
    }

    /**
     * t = 0 yields p0 and t = 1 yields p2; p1 pulls the curve but is not on it.
     */
    private static double bezier(double p0, double p1, double p2, float t) {
        double u = 1 - t;
        return u * u * p0 + 2 * u * t * p1 + t * t * p2;
    }

    private static void blob(WorldGenLevel level, double cx, double cy, double cz, float radius) {
        BlockState state = DraraRiaBlocks.MIST_CRYSTAL.get().defaultBlockState();
        int r = Mth.ceil(radius);
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // The distance is measured from each cell's center to the fractional point.
                    // Example: with cx = 10.3 the cell at dx = 0 has its center at 10.5, an offset
                    // of 0.2.
                    double d = Math.sqrt(Mth.square(dx + 0.5 + (Mth.floor(cx) - cx))
                            + Mth.square(dy + 0.5 + (Mth.floor(cy) - cy))
                            + Mth.square(dz + 0.5 + (Mth.floor(cz) - cz)));
                    // At the 0.45 tip radius a sample may fill no cell, since the nearest cell
                    // center can be up to about 0.87 away.
                    if (d <= radius) {
                        mp.set(Mth.floor(cx) + dx, Mth.floor(cy) + dy, Mth.floor(cz) + dz);
                        // Bedrock is never replaced.
                        if (!level.getBlockState(mp).is(Blocks.BEDROCK)) {
                            level.setBlock(mp, state, 2);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Decides where mist exists and how strong it is. A cell is mist when it is in the overworld,
 * between mistFloor and SURFACE, and not marked dry by MistDryCells. isMistSpace adds a
 * block-shape test that the point and neighbour queries build on. Seed-keyed centers on a
 * 4096-block sub grid and a 16384-block main grid drive getConcentration and the nearest-center
 * searches, and the generated search also checks the biome source for the mist-seas tag. Seeds
 * come from a nonzero config value first, otherwise from the world or the stored client seed.
 */
package com.drararia.fog;

import com.drararia.config.DraraRiaConfig;
import com.drararia.worldgen.MistDepths;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public final class MistFog {

    private MistFog() {}

    public static final TagKey<Biome> MIST_SEAS_TAG = TagKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("drararia", "mist_seas"));

    public static final float FOG_MIN_HEIGHT = 36f;
    public static final float FOG_MAX_HEIGHT = 44f;

    /** seed used when no server is available (client side). */
    private static volatile long clientSeed;

    public static void setClientSeed(long seed) {
        clientSeed = seed;
    }

    public static long getWorldgenSeed(WorldGenLevel genLevel) {
        long custom = DraraRiaConfig.CUSTOM_SEED.get();
        return custom != 0 ? custom : genLevel.getSeed();
    }

    public static long getMistSeed(Level mistLevel) {
        long custom = DraraRiaConfig.CUSTOM_SEED.get();
        if (custom != 0) return custom;
        // Even for another dimension the server path reads the overworld seed, so all dimensions
        // share one set of centers.
        return mistLevel.getServer() != null
                ? mistLevel.getServer().overworld().getSeed()
                : clientSeed;
    }

    /**
     * Upper bounds are exclusive: y 43 can hold mist and y 44 cannot, and DENSE_TOP works the same
     * way.
     */
    public static final int SURFACE            = 44;
    public static final int DENSE_TOP          = 36;
    public static final int BAND_LIGHT_BLOCK   = 4;

    public static float getFogHeight(Level level, float partialTick) {
        // The day fraction drives a cosine shifted by 0.35 rad and scaled to -12..20, which is
        // then clamped to 0..8. Rain (0..1) adds up to 2, so peak time in full rain gives 36 + 8 +
        // 2 = 46.
        float fogHeightMult = Mth.cos(level.getTimeOfDay(partialTick) * (float) (Math.PI * 2) - 0.35F) * 16F + 4F;
        fogHeightMult = Mth.clamp(fogHeightMult, 0f, 8f);
        float rain = level.getRainLevel(partialTick) * 2f;
        // hard clamp at 46
        return Math.min(FOG_MIN_HEIGHT + fogHeightMult + rain, 46f);
    }

    public static boolean isMistWorld(LevelReader level) {
        if (level instanceof Level standard) {
            return standard.dimension() == Level.OVERWORLD;
        }
        if (level instanceof WorldGenLevel gen) {
            return gen.getLevel().dimension() == Level.OVERWORLD;
        }
        return false;
    }

    public static boolean isMistAt(LevelReader level, int x, int y, int z) {
        // Height is tested first and the dry lookup last, so MistDryCells is only asked about
        // in-band overworld cells.
        return y < SURFACE && y >= mistFloor(level)
                && isMistWorld(level)
                && !MistDryCells.isDry(level, x, y, z);
    }

    public static boolean isMistAt(LevelReader level, BlockPos pos) {
        return isMistAt(level, pos.getX(), pos.getY(), pos.getZ());
    }

    // dense mist lies below DENSE_TOP
    public static boolean isDenseMistAt(LevelReader level, BlockPos pos) {
        return pos.getY() < DENSE_TOP && isMistAt(level, pos);
    }

    public static boolean holdsMist(BlockGetter level, BlockPos pos, BlockState state) {
        // Air and partial shapes such as slabs hold mist, while full cubes and any state with a
        // fluid, waterlogged ones included, do not.
        return state.getFluidState().isEmpty() && !state.isCollisionShapeFullBlock(level, pos);
    }

    // a mist cell whose block has no fluid and no full collision shape
    public static boolean isMistSpace(LevelReader level, BlockPos pos) {
        return isMistAt(level, pos) && holdsMist(level, pos, level.getBlockState(pos));
    }

    public static boolean isInMist(LevelReader level, double x, double y, double z) {
        return isMistSpace(level, BlockPos.containing(x, y, z));
    }

    // true when any of the six neighbours is open mist space
    public static boolean isTouchingMist(LevelReader level, BlockPos pos) {
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        for (Direction dir : Direction.values()) {
            if (isMistSpace(level, scratch.setWithOffset(pos, dir))) return true;
        }
        return false;
    }

    // down to y -256 in deep worlds, otherwise the build floor
    public static int mistFloor(LevelHeightAccessor level) {
        return MistDepths.isDeep(level) ? MistDepths.VEIL_TOP : level.getMinBuildHeight();
    }

    public static boolean isInCosmicVeil(LevelReader level, double feetY) {
        return MistDepths.inVeil(feetY) && MistDepths.isDeep(level) && isMistWorld(level);
    }


    public static boolean isBasinColumn(LevelReader level, int blockX, int blockZ) {
        // Samples at a fixed quart y of 10 (block y 40 to 43), so the answer is the same for the
        // whole column.
        return level.getNoiseBiome(blockX >> 2, 10, blockZ >> 2).is(MIST_SEAS_TAG);
    }

    public static boolean isMistColumnCell(ChunkAccess chunk, int x, int y, int z) {
        return y < SURFACE && y >= mistFloor(chunk)
                && chunk.getNoiseBiome(x >> 2, y >> 2, z >> 2).is(MIST_SEAS_TAG);
    }

    // seed-keyed center positions on a 16384 (main) or 4096 grid

    public static BlockPos getCenterPos(long seed, BlockPos playerPos, boolean main) {
        // Seed bits 8-11 and 16-19 pick each cell's center offset in steps of 1024. Main example:
        // nibble 3 gives 3072, and player x 20000 sits at 20000 & 16383 = 3616, so centerX = -544
        // and x = 19456 = 16384 + 3072.
        int spacing = main ? 16384 : 4096;
        int centerX = (int) (seed >> 8 & 0xF) * 1024;
        int centerZ = (int) (seed >> 16 & 0xF) * 1024;

        if (main) {

            // & binds looser than -, so this is the non-negative offset within the cell, also for
            // negative coordinates. The wrap then picks the cell whose center lies within about
            // half a spacing.
            centerZ -= playerPos.getZ() & spacing - 1;
            centerX -= playerPos.getX() & spacing - 1;
            if (Math.abs(centerX) >= spacing / 2) {
                centerX = centerX > 0 ? centerX - spacing : centerX + spacing;
            }
            if (Math.abs(centerZ) >= spacing / 2) {
                centerZ = centerZ > 0 ? centerZ - spacing : centerZ + spacing;
            }
        } else {

            // Sub centers sit 2048 further on, modulo 4096: nibble 3 gives 1024. From x 20000
            // (offset 3616) that is -2592, wrapped to 1504, so x = 21504.
            centerX = centerX + 2048 & 0xFFF;
            centerZ = centerZ + 2048 & 0xFFF;
            centerX -= playerPos.getX() & 0xFFF;
            centerZ -= playerPos.getZ() & 0xFFF;
            if (Math.abs(centerX) >= 2048) {
                centerX = centerX > 0 ? centerX - 4096 : centerX + 4096;
            }
            if (Math.abs(centerZ) >= 2048) {
                centerZ = centerZ > 0 ? centerZ - 4096 : centerZ + 4096;
            }
        }

        return new BlockPos(playerPos.getX() + centerX, 14, playerPos.getZ() + centerZ);
    }

    /** true when the mist-seas biome occurs at this center. */
    public static boolean spireExistsAt(ServerLevel level, BlockPos center) {
        // Queries the generator's biome source with the world's climate sampler, so unloaded or
        // ungenerated centers can be tested.
        Holder<Biome> biome = level.getChunkSource().getGenerator().getBiomeSource()
                .getNoiseBiome(QuartPos.fromBlock(center.getX()), QuartPos.fromBlock(center.getY()),
                        QuartPos.fromBlock(center.getZ()),
                        level.getChunkSource().randomState().sampler());
        return biome.is(MIST_SEAS_TAG);
    }

    /** nearest center whose biome really generated in this world, within radius grid steps each way. */
    public static BlockPos nearestGeneratedCenter(ServerLevel level, long seed, BlockPos from, boolean main,
                                                  int radius, List<Long> tried) {
        int step = main ? 16384 : 4096;
        BlockPos best = null;
        long bestDist = Long.MAX_VALUE;
        // Whole-step offsets make each probe land on a neighbouring cell's center, 25 probes for
        // radius 2. Ties keep the first center found, and null means nothing qualified.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos probe = getCenterPos(seed,
                        from.offset(dx * step, 0, dz * step), main);
                if (tried != null && tried.contains(probe.asLong())) continue;
                if (!spireExistsAt(level, probe)) continue;
                long d = sqDist2d(from, probe);
                if (d < bestDist) { bestDist = d; best = probe; }
            }
        }
        return best;
    }

    public static BlockPos nearestGeneratedSpire(ServerLevel level, long seed, BlockPos from,
                                                 List<Long> tried) {
        return nearestGeneratedCenter(level, seed, from, true, 2, tried);
    }

    private static long sqDist2d(BlockPos a, BlockPos b) {
        long dx = (long) a.getX() - b.getX(), dz = (long) a.getZ() - b.getZ();
        return dx * dx + dz * dz;
    }

    public static BlockPos nearestCenter(long seed, BlockPos playerPos, Set<Long> ignore) {
        BlockPos nearest = null;
        double minDist = Double.MAX_VALUE;
        // There are 18 candidates with the sub grid first, so an equal distance keeps the sub
        // center. ignore must be non-null. The +0.5 terms cancel.
        for (boolean main : new boolean[]{false, true}) {
            int space = main ? 16384 : 4096;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos center = getCenterPos(seed,
                            playerPos.offset(dx * space, 0, dz * space), main);
                    if (ignore.contains(center.asLong())) continue;
                    double distX = center.getX() + 0.5 - (playerPos.getX() + 0.5);
                    double distZ = center.getZ() + 0.5 - (playerPos.getZ() + 0.5);
                    double dist = distX * distX + distZ * distZ;
                    if (dist < minDist) {
                        minDist = dist;
                        nearest = center;
                    }
                }
            }
        }
        return nearest;
    }

    public static float getConcentration(long seed, BlockPos pos) {
        // Within 400 blocks (160000 squared) of the sub center the sub curve applies, even if a
        // main center is nearer. Beyond 800 blocks (640000) of the main center, the -1 marker
        // yields the 0.5 floor. Distances are 3D against center y 14.
        double dist = pos.distSqr(getCenterPos(seed, pos, false));
        boolean main = false;
        if (dist > 160000) {
            dist = pos.distSqr(getCenterPos(seed, pos, true));
            main = true;
        }
        if (dist > 640000) dist = -1;
        if (dist > 0) dist = Math.sqrt(dist);
        if (dist < 0) return 0.5F;
        // Sub: 1 up to 200 blocks, 250 gives 150/200 = 0.75, and 300 or more hits 0.5. Main: 2 up
        // to 400, 600 gives 1, and 700 or more hits 0.5.
        float factor = main
                ? (float) (Math.min(400, 400 * 2 - dist) / 400) * 2
                : (float) (Math.min(200, 200 * 2 - dist) / 200);
        return Math.max(0.5f, factor);
    }
}

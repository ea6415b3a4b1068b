/*
 * Coats exposed rock near basin mist with a crust. place first calls nearShore, a coarse sample
 * that needs both mist and terrain above Y_MIN around the chunk. It then fills a 32×32 mist grid
 * that covers the chunk plus an 8-block border at height MIST_PROBE_Y. Each column whose surface
 * rises above Y_MIN and that has mist within radius 8 in that grid is scanned upward. Tagged
 * blocks touching air on any side are replaced. The grid must be filled before mistWithinRadius
 * reads it.
 */
package com.drararia.worldgen;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.fog.MistFog;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Turns air-exposed replaceable blocks from y=30 up to the ocean floor into porous stone
 * (deepslate below y=8) in columns lying within 8 blocks of basin mist.
 */
public class ShoreCrustFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Block tag drararia:shore_crust_replaceable; only blocks in it are ever replaced.
     */
    public static final TagKey<Block> SHORE_CRUST_REPLACEABLE = TagKey.create(
            Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("drararia", "shore_crust_replaceable"));

    private static final int Y_MIN = 30;
    private static final int DEEPSLATE_TOP = 8;
    private static final int SHORE_RADIUS = 8;
    /**
     * Kept squared so the disc test in mistWithinRadius needs no square root.
     */
    private static final int SHORE_RADIUS_SQ = SHORE_RADIUS * SHORE_RADIUS;
    private static final int MIST_PROBE_Y = 43;

    public ShoreCrustFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        int minX = context.origin().getX() & ~15;
        int minZ = context.origin().getZ() & ~15;
        // Returns before the 1024 mist samples when the coarse check finds no mist or no high
        // terrain.
        if (!nearShore(level, minX, minZ)) return false;

        // Sample mist once over the chunk plus a SHORE_RADIUS border, so each column's
        // radius check only reads from this grid.
        final int size = 16 + 2 * SHORE_RADIUS;
        // Cell (gx, gz) sits at index (gx+8)*32+(gz+8). So gx=gz=-8 maps to 0, and gx=gz=23 maps
        // to 1023, the last cell.
        boolean[] mist = new boolean[size * size];
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        for (int gx = -SHORE_RADIUS; gx < 16 + SHORE_RADIUS; gx++) {
            for (int gz = -SHORE_RADIUS; gz < 16 + SHORE_RADIUS; gz++) {
                probe.set(minX + gx, MIST_PROBE_Y, minZ + gz);
                // A cell counts only if both the mist check and the basin-column check pass.
                if (MistFog.isMistSpace(level, probe) && MistFog.isBasinColumn(level, probe.getX(), probe.getZ())) {
                    mist[(gx + SHORE_RADIUS) * size + (gz + SHORE_RADIUS)] = true;
                }
            }
        }

        BlockState porous = DraraRiaBlocks.POROUS_STONE.get().defaultBlockState();
        BlockState deepslate = Blocks.DEEPSLATE.defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos neighbor = new BlockPos.MutableBlockPos();
        boolean placed = false;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int top = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, minX + x, minZ + z);
                // Columns whose surface is at or below Y_MIN have nothing to scan. The height test
                // comes first, so it short-circuits the 289-cell disc scan.
                if (top <= Y_MIN || !mistWithinRadius(mist, size, x, z)) continue;
                for (int y = Y_MIN; y < top; y++) {
                    pos.set(minX + x, y, minZ + z);
                    if (!level.getBlockState(pos).is(SHORE_CRUST_REPLACEABLE)) continue;
                    // Buried blocks stay as they are; only blocks with air on at least one of
                    // their six sides become crust.
                    if (!isExposed(level, pos, neighbor)) continue;
                    level.setBlock(pos, y < DEEPSLATE_TOP ? deepslate : porous, 2);
                    placed = true;
                }
            }
        }
        return placed;
    }

    /**
     * The index always stays in bounds: x and z run 0..15 and dx, dz run -8..8, so x+dx+8 spans
     * 0..31. The disc includes (8,0), since 64 ≤ 64, but not (6,6), since 72 > 64.
     */
    private static boolean mistWithinRadius(boolean[] mist, int size, int x, int z) {
        for (int dx = -SHORE_RADIUS; dx <= SHORE_RADIUS; dx++) {
            for (int dz = -SHORE_RADIUS; dz <= SHORE_RADIUS; dz++) {
                if (dx * dx + dz * dz <= SHORE_RADIUS_SQ
                        && mist[(x + dx + SHORE_RADIUS) * size + (z + dz + SHORE_RADIUS)]) return true;
            }
        }
        return false;
    }

    private static boolean isExposed(WorldGenLevel level, BlockPos pos, BlockPos.MutableBlockPos neighbor) {
        for (Direction direction : Direction.values()) {
            // Reuses the caller's mutable position so no BlockPos is allocated for each neighbour.
            neighbor.setWithOffset(pos, direction);
            if (level.getBlockState(neighbor).isAir()) return true;
        }
        return false;
    }

    /**
     * Steps of 6 from -8 visit offsets -8, -2, 4, 10, 16 and 22 on each axis, at most 36 points.
     * Both loops stop as soon as mist and terrain have each been seen.
     */
    private static boolean nearShore(WorldGenLevel level, int minX, int minZ) {
        boolean mist = false, terrain = false;
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        for (int dx = -SHORE_RADIUS; dx <= 16 + SHORE_RADIUS && (!mist || !terrain); dx += 6) {
            for (int dz = -SHORE_RADIUS; dz <= 16 + SHORE_RADIUS && (!mist || !terrain); dz += 6) {
                int x = minX + dx, z = minZ + dz;
                // Once mist has been found, the loop keeps running only to look for terrain, so
                // this probe is skipped.
                if (!mist) {
                    probe.set(x, MIST_PROBE_Y, z);
                    if (MistFog.isMistSpace(level, probe) && MistFog.isBasinColumn(level, probe.getX(), probe.getZ())) mist = true;
                }
                // Terrain here means a surface above Y_MIN, the same height test that place
                // applies to each column.
                if (!terrain && level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) > Y_MIN) terrain = true;
            }
        }
        return mist && terrain;
    }
}

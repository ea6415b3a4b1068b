/*
 * On each server-side chunk load, a MIST_FORMAT attachment value decides whether the chunk is
 * converted. Fresh chunks are stamped 1 and left alone, and older unstamped chunks are stamped
 * before any work, so conversion runs at most once. Overworld chunks then go through convert,
 * which records every legacy mist block below SURFACE, turns them to air and marks surrounding
 * open cells dry in MistDryCells so the mask reproduces the old layout. Heightmaps are rebuilt
 * only when legacy blocks were found.
 */
package com.drararia.fog;

import com.drararia.block.MistBlock;
import com.drararia.effects.DraraRiaAttachments;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;

// converts chunks saved with legacy mist blocks to the per-cell dry mask
@EventBusSubscriber(modid = "drararia")
public final class MistMigration {

    private MistMigration() {}

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    // matched by class, not by registry block identity
    private static boolean isLegacyMist(BlockState state) {
        return state.getBlock() instanceof MistBlock;
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel() == null || event.getLevel().isClientSide()) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        if (event.isNewChunk()) {
            chunk.setData(DraraRiaAttachments.MIST_FORMAT, 1);
            return;
        }
        // Stamping and marking unsaved happen before the dimension check, so chunks outside the
        // overworld are flagged without conversion and the flag is still written back to disk.
        if (chunk.getData(DraraRiaAttachments.MIST_FORMAT) >= 1) return;

        // mark the chunk as migrated
        chunk.setData(DraraRiaAttachments.MIST_FORMAT, 1);
        chunk.setUnsaved(true);

        if (!(event.getLevel() instanceof Level level) || level.dimension() != Level.OVERWORLD) return;
        if (convert(chunk)) {
            // removed mist blocks leave the heightmaps stale
            Heightmap.primeHeightmaps(chunk,
                    EnumSet.of(Heightmap.Types.MOTION_BLOCKING, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            Heightmap.Types.OCEAN_FLOOR, Heightmap.Types.WORLD_SURFACE));
        }
    }

    private static boolean convert(LevelChunk chunk) {
        int minY = chunk.getMinBuildHeight();
        int top = MistFog.SURFACE;
        // Holds one flag per block from the build floor up to SURFACE, indexed (y - minY) << 8 | z
        // << 4 | x, which is 256 per layer. With minY -64, cell (3, -60, 5) is 4 << 8 | 5 << 4 | 3
        // = 1107.
        boolean[] legacy = new boolean[(top - minY) * 256];
        boolean any = false;

        for (int y = minY; y < top; y++) {
            LevelChunkSection section = chunk.getSection(chunk.getSectionIndex(y));
            // The palette check skips sections that cannot contain a mist block without reading
            // each state.
            if (section.hasOnlyAir() || !section.maybeHas(MistMigration::isLegacyMist)) continue;
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    if (isLegacyMist(section.getBlockState(x, y & 15, z))) {
                        legacy[(y - minY) << 8 | z << 4 | x] = true;
                        any = true;
                    }
                }
            }
        }

        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();

        // A second pass is needed because touchesLegacy must see neighbours above and ahead, and
        // the first pass records those before any block changes.
        for (int y = minY; y < top; y++) {
            LevelChunkSection section = chunk.getSection(chunk.getSectionIndex(y));
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    int i = (y - minY) << 8 | z << 4 | x;
                    if (legacy[i]) {
                        // legacy mist block becomes air; the mask now carries the mist
                        section.setBlockState(x, y & 15, z, AIR);
                        continue;
                    }
                    BlockState state = section.getBlockState(x, y & 15, z);
                    // plain air in an old chunk is marked dry
                    if (state.isAir()) {
                        MistDryCells.markDryRaw(chunk, x, y, z);
                        continue;
                    }
                    // other open cells are marked dry unless they border a legacy mist block
                    if (MistFog.holdsMist(chunk, scratch.set(baseX + x, y, baseZ + z), state)
                            && !touchesLegacy(legacy, minY, top, x, y, z)) {
                        // Cells with a fluid or a full collision shape never reach here and stay
                        // unmarked. markDryRaw takes local x and z but the world y.
                        MistDryCells.markDryRaw(chunk, x, y, z);
                    }
                }
            }
        }
        return any;
    }

    private static boolean touchesLegacy(boolean[] legacy, int minY, int top, int x, int y, int z) {
        for (Direction dir : Direction.values()) {
            int nx = x + dir.getStepX();
            int ny = y + dir.getStepY();
            int nz = z + dir.getStepZ();
            // Only neighbours inside this chunk and within the band count, so a mist block across
            // a chunk border does not keep the cell wet.
            if (nx >= 0 && nx <= 15 && nz >= 0 && nz <= 15
                    && ny >= minY && ny < top && legacy[(ny - minY) << 8 | nz << 4 | nx]) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Server-side chunk loads trigger dry, guarded by the VEIL_DRIED attachment. dry scans whole
 * sections from the build floor up to the one just under the section holding MistDepths.VEIL_TOP,
 * swaps every liquid block for air and counts them.
 */
package com.drararia.fog;

import com.drararia.effects.DraraRiaAttachments;
import com.drararia.worldgen.MistDepths;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;

// removes liquid blocks below y -256 once per chunk in deep overworlds
@EventBusSubscriber(modid = "drararia")
public final class VeilFluids {

    private VeilFluids() {}

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) return;
        if (!MistDepths.isDeepOverworld(level)) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        if (chunk.getData(DraraRiaAttachments.VEIL_DRIED)) return;

        chunk.setData(DraraRiaAttachments.VEIL_DRIED, true); // flag even when dry: one sweep per chunk, ever
        chunk.setUnsaved(true);
        dry(chunk);
    }

    static int dry(LevelChunk chunk) {
        BlockState air = Blocks.AIR.defaultBlockState();
        int removed = 0;
        int first = SectionPos.blockToSectionCoord(chunk.getMinBuildHeight());
        // Section indices are inclusive, and subtracting one stops before the section that
        // contains VEIL_TOP, so only whole sections are swept.
        int last = SectionPos.blockToSectionCoord(MistDepths.VEIL_TOP) - 1;
        for (int sy = first; sy <= last; sy++) {
            LevelChunkSection section = chunk.getSection(chunk.getSectionIndexFromSectionY(sy));
            // Only states whose block is a LiquidBlock are removed, so waterlogged blocks keep
            // their fluid. The palette check skips sections without any liquid.
            if (section.hasOnlyAir() || !section.maybeHas(state -> state.getBlock() instanceof LiquidBlock)) continue;
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        if (section.getBlockState(x, y, z).getBlock() instanceof LiquidBlock) {
                            // This is a section-level write with locking off, so no neighbour or
                            // light updates run.
                            section.setBlockState(x, y, z, air, false);
                            removed++;
                        }
                    }
                }
            }
        }
        return removed;
    }
}

package com.drararia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.fog.MistFog;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import org.junit.jupiter.api.Test;

/** Dense mist blocks saved in an old chunk are legacy mist: loading the chunk turns them into mist cells of the mask. */
class DenseMistBlockTest {

    @Test
    void legacyDenseMistBecomesMaskMistOnLoad() {
        LevelChunk chunk = TestGame.LEVEL.getChunk(12, 12);
        BlockPos mist = new BlockPos(12 * 16 + 3, 40, 12 * 16 + 3);
        BlockPos air = mist.offset(5, 0, 5);
        TestGame.LEVEL.setBlock(mist, DraraRiaBlocks.DENSE_MIST.get().defaultBlockState(), 3);
        TestGame.LEVEL.setBlock(air, Blocks.AIR.defaultBlockState(), 3);
        chunk.setData(DraraRiaAttachments.MIST_FORMAT, 0);
        assertTrue(MistFog.isMistAt(TestGame.LEVEL, air));

        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, TestGame.LEVEL, false));

        assertTrue(TestGame.LEVEL.getBlockState(mist).isAir());
        assertTrue(MistFog.isMistAt(TestGame.LEVEL, mist));
        assertFalse(MistFog.isMistAt(TestGame.LEVEL, air), "plain air of an old chunk had no mist");
        assertEquals(1, chunk.getData(DraraRiaAttachments.MIST_FORMAT));
    }
}

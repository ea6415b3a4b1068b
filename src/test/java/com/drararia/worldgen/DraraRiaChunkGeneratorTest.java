package com.drararia.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;

/** A new chunk of the deep overworld stores its biomes through DraraRiaChunkGenerator's depth bands. */
class DraraRiaChunkGeneratorTest {
    @Test
    void newChunkStoresInversionBelowVeilBelowNoiseBiomes() {
        ServerLevel level = TestGame.LEVEL;
        // Under this test seed the biome source alone answers this column with the inversion at
        // every height, so the veil band can only come from the generator's resolver.
        BlockPos pos = new BlockPos(-636, 100, -636);
        level.getChunkAt(pos);
        assertTrue(level.getBiome(pos.atY(-289)).is(DraraRiaBiomes.INVERSION));
        assertTrue(level.getBiome(pos.atY(-288)).is(DraraRiaBiomes.COSMIC_VEIL));
        assertTrue(level.getBiome(pos.atY(-257)).is(DraraRiaBiomes.COSMIC_VEIL));
        assertFalse(level.getBiome(pos.atY(-256)).is(DraraRiaBiomes.COSMIC_VEIL));
        assertEquals(level.getUncachedNoiseBiome(-636 >> 2, 100 >> 2, -636 >> 2), level.getBiome(pos));
    }
}

package com.drararia.fog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

/** Where the mist lies and how strong it is: the band, the seed-keyed centre grids, concentration and auras. */
class MistFogTest {
    /** Offset nibble 3 on both axes: main-grid centres at 3072 mod 16384, small-grid ones at 1024 mod 4096. */
    private static final long SEED = 0x30300L;

    @Test
    void mistFillsTheOverworldBandFromTheDeepFloorUpToTheSurface() {
        assertTrue(MistFog.isMistAt(TestGame.LEVEL, 7, MistFog.SURFACE - 1, 7));
        assertFalse(MistFog.isMistAt(TestGame.LEVEL, 7, MistFog.SURFACE, 7));
        assertTrue(MistFog.isMistAt(TestGame.LEVEL, 7, -256, 7));
        assertFalse(MistFog.isMistAt(TestGame.LEVEL, 7, -257, 7));
        assertTrue(MistFog.isInCosmicVeil(TestGame.LEVEL, -270.0));
        assertFalse(MistFog.isInCosmicVeil(TestGame.LEVEL, -256.0));
    }

    @Test
    void centresSitOnTheirGridWithinHalfASpacingOfThePlayer() {
        BlockPos main = MistFog.getCenterPos(SEED, new BlockPos(20000, 70, 0), true);
        assertEquals(new BlockPos(19456, 14, 3072), main);
        assertEquals(new BlockPos(5120, 14, 1024), MistFog.getCenterPos(SEED, new BlockPos(5000, 0, -100), false));
        for (int x = -40000; x <= 40000; x += 1237) {
            BlockPos player = new BlockPos(x, 0, -x / 3);
            for (boolean onMain : new boolean[] {true, false}) {
                int spacing = onMain ? 16384 : 4096;
                int offset = onMain ? 3072 : 1024;
                BlockPos c = MistFog.getCenterPos(SEED, player, onMain);
                assertEquals(0, Math.floorMod(c.getX() - offset, spacing), "x " + x);
                assertEquals(0, Math.floorMod(c.getZ() - offset, spacing), "x " + x);
                assertTrue(Math.abs(c.getX() - player.getX()) <= spacing / 2, "x " + x);
                assertTrue(Math.abs(c.getZ() - player.getZ()) <= spacing / 2, "x " + x);
            }
        }
    }

    @Test
    void nearestCentreSkipsIgnoredOnesAndIsNullWhenAllAreIgnored() {
        BlockPos from = new BlockPos(5000, 64, -100);
        Set<Long> ignore = new HashSet<>();
        BlockPos first = MistFog.nearestCenter(SEED, from, ignore);
        assertEquals(new BlockPos(5120, 14, 1024), first);
        ignore.add(first.asLong());
        BlockPos second = MistFog.nearestCenter(SEED, from, ignore);
        assertNotEquals(first, second);
        assertTrue(from.distSqr(second.atY(64)) >= from.distSqr(first.atY(64)));
        for (boolean onMain : new boolean[] {true, false}) {
            int spacing = onMain ? 16384 : 4096;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    ignore.add(MistFog.getCenterPos(SEED, from.offset(dx * spacing, 0, dz * spacing), onMain).asLong());
                }
            }
        }
        assertNull(MistFog.nearestCenter(SEED, from, ignore));
    }

    @Test
    void concentrationPeaksAtCentresFadesWithDistanceAndNeverDropsBelowHalf() {
        assertEquals(1.0f, MistFog.getConcentration(SEED, new BlockPos(5120, 14, 1024)), 1e-6);
        assertEquals(0.75f, MistFog.getConcentration(SEED, new BlockPos(5370, 14, 1024)), 1e-6);
        assertEquals(2.0f, MistFog.getConcentration(SEED, new BlockPos(3072, 14, 3072)), 1e-6);
        assertEquals(0.5f, MistFog.getConcentration(SEED, new BlockPos(3872, 14, 3872)), 1e-6);
    }

    @Test
    void auraIsAChebyshevCubeOfItsOwnRange() {
        List<int[]> auras = List.of(new int[] {0, 40, 0, 24});
        assertTrue(FogDamageHandler.insideAura(auras, new BlockPos(10, 60, -24)));
        assertFalse(FogDamageHandler.insideAura(auras, new BlockPos(0, 40, 25)));
        assertFalse(FogDamageHandler.insideAura(List.of(), new BlockPos(0, 40, 0)));
    }
}

package com.drararia.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.block.FragmentOfBeyondBlock;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.synth.NormalNoise;
import org.junit.jupiter.api.Test;

/** The rules world generation rests on: depth bands, abyss tones, terrace/mirror density and the crystal spire. */
class WorldgenRulesTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;

    @Test
    void veilBandIsHalfOpenAndHandsOverToTheInvertedWorld() {
        assertTrue(MistDepths.isDeepOverworld(LEVEL));
        assertTrue(MistDepths.inVeil(MistDepths.VEIL_BOTTOM));
        assertFalse(MistDepths.inVeil(MistDepths.VEIL_TOP));
        assertTrue(MistDepths.inVeil(MistDepths.VEIL_TOP - 0.001));
        assertFalse(MistDepths.inVeil(MistDepths.VEIL_BOTTOM - 0.001));
        assertTrue(MistDepths.inInvertedWorld(MistDepths.VEIL_BOTTOM - 0.001));
        assertFalse(MistDepths.inInvertedWorld(MistDepths.VEIL_BOTTOM));
    }

    @Test
    void abyssPaintIsDarkBelowTheSurfaceBrightOnThreadsAndOtherwiseAFiberTone() {
        AbyssPaint paint = new AbyssPaint(NormalNoise.create(new XoroshiroRandomSource(1L), 0, 1.0),
                NormalNoise.create(new XoroshiroRandomSource(2L), 0, 1.0, 0.5));
        assertEquals(0, paint.pick(5, -300, 7, 0.3f, 0.1f, 2, true).getValue(FragmentOfBeyondBlock.TONE));
        assertEquals(5, paint.pick(5, -300, 7, 0.3f, 0.1f, 0, true).getValue(FragmentOfBeyondBlock.TONE));
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 400; i++) {
            int tone = paint.pick(i * 7, -300 + i % 40, -i * 3, i / 400f, (i % 13) / 13f, i % 2, false)
                    .getValue(FragmentOfBeyondBlock.TONE);
            assertEquals(tone, (int) paint.pick(i * 7, -300 + i % 40, -i * 3, i / 400f, (i % 13) / 13f, i % 2, false)
                    .getValue(FragmentOfBeyondBlock.TONE));
            assertTrue(tone >= 0 && tone <= 4, "tone " + tone);
            seen.add(tone);
        }
        assertTrue(seen.size() > 2, "tones " + seen);
    }

    @Test
    void terraceStepsAreFlatThenRampAndMirrorReadsTheOppositeHeight() {
        DensityFunction.FunctionContext here = new DensityFunction.SinglePointContext(0, 0, 0);
        assertEquals(8.0, new MistDensityFunctions.Terrace(DensityFunctions.constant(13), 8, 0.25).compute(here), 1e-9);
        assertEquals(12.0, new MistDensityFunctions.Terrace(DensityFunctions.constant(15), 8, 0.25).compute(here), 1e-9);
        assertEquals(-16.0, new MistDensityFunctions.Terrace(DensityFunctions.constant(-16), 8, 0.25).compute(here), 1e-9);
        var terrace = new MistDensityFunctions.Terrace(DensityFunctions.constant(13), 8, 0.25);
        assertEquals(8.0, terrace.minValue(), 1e-9);
        assertEquals(16.0, terrace.maxValue(), 1e-9);

        DensityFunction height = DensityFunctions.yClampedGradient(-512, 320, -512, 320);
        var mirror = new MistDensityFunctions.MirrorY(height, MistDepths.MIRROR_SUM);
        assertEquals(-28.0, mirror.compute(new DensityFunction.SinglePointContext(3, -300, 4)), 1e-9);
    }

    @Test
    void crystalSpireIsBuiltIntoTheLevelAndSparesBedrock() {
        BlockPos ground = new BlockPos(3000, 0, 3000);
        LEVEL.setBlock(ground.above(10), Blocks.BEDROCK.defaultBlockState(), 2);
        CrystalSpireFeature.generate(LEVEL, RandomSource.create(7L), ground);

        assertTrue(LEVEL.getBlockState(ground.above(4)).is(DraraRiaBlocks.MIST_HEART.get()));
        assertTrue(LEVEL.getBlockState(ground.above(10)).is(Blocks.BEDROCK));
        assertTrue(LEVEL.getBlockState(ground.above(11)).is(DraraRiaBlocks.MIST_CRYSTAL.get()));
        int crystalsHigh = 0;
        for (BlockPos pos : BlockPos.betweenClosed(ground.offset(-8, 28, -8), ground.offset(8, 40, 8))) {
            if (LEVEL.getBlockState(pos).is(DraraRiaBlocks.MIST_CRYSTAL.get())) crystalsHigh++;
        }
        assertTrue(crystalsHigh > 0, "the main prong reaches above y 28");
        assertTrue(LEVEL.getBlockState(ground.offset(5, -2, 0)).is(DraraRiaBlocks.POROUS_STONE.get())
                || LEVEL.getBlockState(ground.offset(5, -2, 0)).is(DraraRiaBlocks.MIST_CRYSTAL.get()));
    }
}

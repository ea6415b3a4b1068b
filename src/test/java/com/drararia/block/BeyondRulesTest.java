package com.drararia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import org.junit.jupiter.api.Test;

/** The Beyond's rules: its tone and tint per position, and what its hunger eats or spares. */
class BeyondRulesTest {

    @Test
    void toneBucketsAndTintsStayInRangeAndDependOnlyOnPosition() {
        assertEquals(0, BeyondTint.tone(-0.2501));
        assertEquals(1, BeyondTint.tone(-0.25));
        assertEquals(3, BeyondTint.tone(0.4199));
        assertEquals(4, BeyondTint.tone(0.42));
        Set<Integer> tones = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            int x = i * 37 - 5000, y = i % 90 - 300, z = 4000 - i * 53;
            int tone = BeyondTint.tone(x, y, z);
            assertEquals(tone, BeyondTint.tone(x, y, z));
            assertTrue(tone >= 0 && tone <= 4);
            tones.add(tone);
            for (int t = 0; t <= 5; t++) {
                int tint = BeyondTint.tint(t, x, y, z);
                assertEquals(tint, BeyondTint.tint(t, new BlockPos(x, y, z)));
                assertTrue(tint >= 0 && tint <= 0xFFFFFF, "tint " + Integer.toHexString(tint));
            }
        }
        assertTrue(tones.size() >= 3, "tones " + tones);
    }

    @Test
    void hungerEatsWhatTouchesAFragmentButNotAirFragmentsFlowingLiquidOrSparedBlocks() {
        BlockPos fragment = new BlockPos(1000, 64, 1000);
        TestGame.LEVEL.setBlock(fragment, DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState(), 3);
        assertTrue(BeyondHunger.wouldEat(TestGame.LEVEL, fragment.east(), Blocks.STONE.defaultBlockState()));
        assertTrue(BeyondHunger.wouldEat(TestGame.LEVEL, fragment.below(), Blocks.WATER.defaultBlockState()));
        assertFalse(BeyondHunger.wouldEat(TestGame.LEVEL, fragment.below(),
                Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 3)));
        assertFalse(BeyondHunger.wouldEat(TestGame.LEVEL, fragment.east(), Blocks.AIR.defaultBlockState()));
        assertFalse(BeyondHunger.wouldEat(TestGame.LEVEL, fragment.east(),
                DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState()));
        assertFalse(BeyondHunger.wouldEat(TestGame.LEVEL, fragment.offset(2, 0, 0), Blocks.STONE.defaultBlockState()));
        // the spared_by_the_beyond tag keeps the world's unbreakable blocks out of its reach
        assertFalse(BeyondHunger.wouldEat(TestGame.LEVEL, fragment.east(), Blocks.BEDROCK.defaultBlockState()));
    }

    @Test
    void aBlockPlacedAgainstAFragmentIsEatenUnlessContactEndsFirst() {
        BlockPos fragment = new BlockPos(2000, 64, 2000);
        TestGame.LEVEL.setBlock(fragment, DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState(), 3);
        TestGame.LEVEL.setBlock(fragment.east(), Blocks.STONE.defaultBlockState(), 3);
        TestGame.tick(BeyondHunger.TICKS - 1);
        assertTrue(TestGame.LEVEL.getBlockState(fragment.east()).is(Blocks.STONE));
        TestGame.tick(2);
        assertTrue(TestGame.LEVEL.getBlockState(fragment.east()).isAir());

        TestGame.LEVEL.setBlock(fragment.west(), Blocks.DIRT.defaultBlockState(), 3);
        TestGame.tick(5);
        TestGame.LEVEL.setBlock(fragment, Blocks.AIR.defaultBlockState(), 3);
        TestGame.tick(BeyondHunger.TICKS + 5);
        assertTrue(TestGame.LEVEL.getBlockState(fragment.west()).is(Blocks.DIRT));
    }
}

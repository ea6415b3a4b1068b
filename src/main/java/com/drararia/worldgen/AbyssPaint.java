package com.drararia.worldgen;

import com.drararia.block.BeyondTint;
import com.drararia.block.FragmentOfBeyondBlock;
import com.drararia.block.DraraRiaBlocks;

import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Picks the {@code fragment_of_beyond} tone for abyss blocks. The block state of each tone
 * is cached on first use.
 */
final class AbyssPaint {

    /**
     * One slot per tone 0..5, indexed directly, so BeyondTint.tone must return a value in that
     * range.
     */
    private static final BlockState[] TONES = new BlockState[6];

    private final NormalNoise region;
    private final NormalNoise fiber;

    AbyssPaint(NormalNoise region, NormalNoise fiber) {
        this.region = region;
        this.fiber = fiber;
    }

    /**
     * Tone for a block at {@code depth} below the open surface: deeper blocks get tone 0,
     * threaded surface blocks tone 5, the rest follow the fiber noise with a small per-block jitter.
     */
    BlockState pick(int x, int y, int z, float threadField, float threadX, int depth,
            boolean threaded) {
        // Depth 2 and below returns before any fiber sampling.
        if (depth >= 2)
            return tone(0);
        double here = fiber.getValue(threadField * 15.0, threadX * 4.5, (x - z) * 0.006 + y * 0.012);

        if (depth == 0 && threaded)
            return tone(5);
        // Jitter: noise in [0, 1) minus 0.5, times 0.10, shifts the fiber value by at most ±0.05.
        return tone(BeyondTint.tone(here + (noise(x, y, z) - 0.5) * 0.10));
    }

    private static BlockState tone(int tone) {
        BlockState state = TONES[tone];
        if (state == null) {
            state = DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState()
                    .setValue(FragmentOfBeyondBlock.TONE, tone);
            TONES[tone] = state;
        }
        return state;
    }

    /** Fiber noise sampled for the thread layout. */
    double threadField(float beyondStrength, float erosion, int y) {
        return fiber.getValue(beyondStrength * 4.4 + 60, erosion * 4.8, y * 0.012);
    }

    /** Region mask: whether threads may appear at this position. */
    boolean threaded(int x, int y, int z) {
        return region.getValue(x / 130.0, y / 110.0 + 700, z / 130.0) > -0.22;
    }

    /** Deterministic per-block value in [0, 1). */
    private static double noise(int x, int y, int z) {
        long seed = Mth.getSeed(x, y, z);
        seed ^= seed >>> 23;
        // Keeps the top 24 bits of the product and divides by 2^24, giving [0, 1); e.g. top bits
        // 8,388,608 give 0.5.
        return (seed * 0x9E3779B97F4A7C15L >>> 40) / 16_777_216.0;
    }
}

package com.drararia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Position-based colour tints for the Beyond's blocks: a tone grade per block from swirl and
 * stroke noise, and a colour per tone blended across palette rows by a warped region noise.
 * Results are deterministic in world coordinates.
 */
public final class BeyondTint {
    /** Palette: one row per region stop, one column per tone 1 to 5. */
    private static final int[][] INKS = {
            {0x335b4b, 0x167779, 0x157788, 0x63ab9e, 0xbdebdd},
            {0x4a3b5b, 0x2c2e8f, 0x716c89, 0x2389c6, 0xafd6f4},
            {0x4a3b5b, 0x641f9c, 0x8561bf, 0xa97da9, 0xb06cff},
            {0x764656, 0x95586c, 0xa9309f, 0xd5658e, 0xf8d6ee},
            {0x4d3323, 0x8f3d2e, 0xa14e4e, 0xd5658e, 0xffb070},
            {0x4d3323, 0xa15325, 0xba8523, 0xe5941d, 0xfff0b8}};
    /** Region noise values at which each palette row is reached. */
    private static final double[] PURE = {-0.40, -0.15, 0.035, 0.205, 0.34, 0.52};
    /** Per-tone offset added to the region value. */
    private static final double[] RUN = {-0.034, -0.012, 0.012, 0.032, 0.050, 0.0};

    /** Brightness divided out of the tint: tones 1 to 4 use CLOTH, tone 5 uses THREAD. */
    private static final float CLOTH = 0.77f;
    /**
     * Scaling by 1/0.79 can exceed 255 on bright channels. scale clamps each channel.
     */
    private static final float THREAD = 0.79f;

    /** Scale applied to the tone 0 tint for its average colour. */
    private static final float INK = 0.093f;

    /**
     * Fixed seeds make the colours independent of the world seed and identical on every run.
     */
    private static final NormalNoise REGION =
            NormalNoise.create(new XoroshiroRandomSource(108187968564836L), 0, 1.0, 0.5);
    private static final NormalNoise SWIRL =
            NormalNoise.create(new XoroshiroRandomSource(0x696E6BL), 0, 1.0);
    private static final NormalNoise STROKE =
            NormalNoise.create(new XoroshiroRandomSource(1819242349L), 0, 1.0, 0.6);

    private BeyondTint() {
    }

    /** Tint colour for a tone at a position. */
    public static int tint(int tone, int x, int y, int z) {
        if (tone == FragmentOfBeyondBlock.INK) {
            // tone 0 is white blended toward the tone 5 ink
            return mix(0xffffff, ink(FragmentOfBeyondBlock.THREAD, x, y, z), 0.45f);
        }
        // Example: a channel of 113 in a tone 3 ink becomes 146 after dividing by 0.77.
        float neutral = tone == FragmentOfBeyondBlock.THREAD ? THREAD : CLOTH;
        return scale(ink(tone, x, y, z), 1f / neutral);
    }

    public static int tint(int tone, net.minecraft.core.BlockPos pos) {
        return tint(tone, pos.getX(), pos.getY(), pos.getZ());
    }

    /** Average colour for a tone at a position: the scaled-down tint for tone 0, the plain ink otherwise. */
    public static int average(int tone, int x, int y, int z) {
        if (tone == FragmentOfBeyondBlock.INK) {
            return scale(tint(tone, x, y, z), INK);
        }
        return ink(tone, x, y, z);
    }

    /** Tone grade in [0, 4] from warped stroke noise. */
    public static int tone(int x, int y, int z) {
        // Swirl varies over about 31 blocks and warps stroke noise, which varies over about 9.
        double swirl = SWIRL.getValue(x / 31.0, y / 31.0, z / 31.0);
        return tone(STROKE.getValue(x / 9.0 + swirl, y / 9.0 - swirl, z / 9.0 + swirl * 0.7));
    }

    /** Buckets a grain value into a tone grade from 0 to 4. */
    public static int tone(double grain) {
        // Grains below -0.25 map to 0, and 0.42 or above map to 4.
        if (grain < -0.25) return 0;
        if (grain < 0.02) return 1;
        if (grain < 0.22) return 2;
        if (grain < 0.42) return 3;
        return 4;
    }

    private static int ink(int tone, int x, int y, int z) {
        // slow domain warp of the region noise, separate for x and z
        double wobbleX = SWIRL.getValue(x / 120.0, y / 100.0, z / 120.0) * 0.34;
        double wobbleZ = SWIRL.getValue(x / 120.0 + 37.7, y / 100.0 + 11.0, z / 120.0 - 91.3) * 0.34;
        double region = REGION.getValue(x / 210.0 + wobbleX, y / 150.0, z / 210.0 + wobbleZ)
                + RUN[tone];
        // Segment stops at PURE.length - 2, so segment + 1 is always a valid row. Regions beyond
        // either end clamp to the first or last row.
        int segment = 0;
        while (segment < PURE.length - 2 && region > PURE[segment + 1]) segment++;
        // position between the two surrounding stops
        float raw = (float) net.minecraft.util.Mth.clamp(
                (region - PURE[segment]) / (PURE[segment + 1] - PURE[segment]), 0, 1);
        // blend only in the middle of the span, pure colour near the stops
        float t = net.minecraft.util.Mth.clamp((raw - 0.22f) / 0.56f, 0, 1);
        t = t * t * (3f - 2f * t); // smoothstep
        return mix(INKS[segment][tone - 1], INKS[segment + 1][tone - 1], t);
    }

    private static int mix(int a, int b, float t) {
        // Channels are interpolated separately and truncated toward zero.
        int r = (int) net.minecraft.util.Mth.lerp(t, a >> 16 & 255, b >> 16 & 255);
        int g = (int) net.minecraft.util.Mth.lerp(t, a >> 8 & 255, b >> 8 & 255);
        int bl = (int) net.minecraft.util.Mth.lerp(t, a & 255, b & 255);
        return r << 16 | g << 8 | bl;
    }

    private static int scale(int c, float m) {
        int r = Math.min((int) ((c >> 16 & 255) * m), 255);
        int g = Math.min((int) ((c >> 8 & 255) * m), 255);
        int b = Math.min((int) ((c & 255) * m), 255);
        return r << 16 | g << 8 | b;
    }
}

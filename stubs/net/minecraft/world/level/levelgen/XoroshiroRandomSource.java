// Stand-in for Minecraft's XoroshiroRandomSource (only what this mod calls).
package net.minecraft.world.level.levelgen;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public class XoroshiroRandomSource implements RandomSource {
    private long lo;
    private long hi;

    public XoroshiroRandomSource(long seed) {
        setSeed(seed);
    }

    public XoroshiroRandomSource(long lo, long hi) {
        this.lo = lo;
        this.hi = hi;
        if ((lo | hi) == 0) {
            this.lo = 0x9E3779B97F4A7C15L;
            this.hi = 0x6A09E667F3BCC909L;
        }
    }

    private static long mix(long z) {
        z = (z ^ z >>> 30) * 0xBF58476D1CE4E5B9L;
        z = (z ^ z >>> 27) * 0x94D049BB133111EBL;
        return z ^ z >>> 31;
    }

    @Override
    public RandomSource fork() {
        return new XoroshiroRandomSource(nextLong(), nextLong());
    }

    @Override
    public PositionalRandomFactory forkPositional() {
        return new XoroshiroPositionalRandomFactory(nextLong(), nextLong());
    }

    @Override
    public void setSeed(long seed) {
        long s = seed ^ 0x6A09E667F3BCC909L;
        lo = mix(s);
        hi = mix(s + 0x9E3779B97F4A7C15L);
        // Vanilla resets an all-zero state to two fixed constants, one per half, as the
        // two-argument constructor here does; this path fixes only lo and leaves hi at zero.
        if ((lo | hi) == 0) lo = 0x9E3779B97F4A7C15L;
    }

    @Override
    public long nextLong() {
        long s0 = lo, s1 = hi;
        long result = Long.rotateLeft(s0 + s1, 17) + s0;
        s1 ^= s0;
        lo = Long.rotateLeft(s0, 49) ^ s1 ^ s1 << 21;
        hi = Long.rotateLeft(s1, 28);
        return result;
    }

    @Override
    public int nextInt() {
        return (int) nextLong();
    }

    @Override
    public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        // Vanilla multiplies the low 32 bits and rejects results that would bias the range; this
        // stub takes the high 32 bits and never rejects, so its values differ from vanilla's.
        long r = (nextLong() >>> 32) * bound;
        return (int) (r >>> 32);
    }

    @Override
    public boolean nextBoolean() {
        return (nextLong() & 1) != 0;
    }

    @Override
    public float nextFloat() {
        return (nextLong() >>> 40) * 0x1.0p-24f;
    }

    @Override
    public double nextDouble() {
        return (nextLong() >>> 11) * 0x1.0p-53;
    }

    public record XoroshiroPositionalRandomFactory(long seedLo, long seedHi) implements PositionalRandomFactory {
        @Override
        public RandomSource at(int x, int y, int z) {
            return new XoroshiroRandomSource(Mth.getSeed(x, y, z) ^ seedLo, seedHi);
        }

        @Override
        public RandomSource fromHashOf(String name) {
            // Vanilla derives both halves from an MD5 digest of the name; this stub mixes the
            // 64-bit hashOf value, so its streams differ from vanilla's.
            long h = PositionalRandomFactory.hashOf(name);
            return new XoroshiroRandomSource(mix(h) ^ seedLo, mix(h + 0x9E3779B97F4A7C15L) ^ seedHi);
        }
    }
}

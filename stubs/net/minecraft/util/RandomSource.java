// Stand-in for Minecraft's RandomSource (only what this mod calls).
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;

public interface RandomSource {
    static RandomSource create() {
        // Seeds from ThreadLocalRandom, while Minecraft takes its seed from RandomSupport's unique
        // seed generator.
        return create(java.util.concurrent.ThreadLocalRandom.current().nextLong());
    }

    static RandomSource create(long seed) {
        return new LegacyRandomSource(seed);
    }

    RandomSource fork();

    PositionalRandomFactory forkPositional();

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();
}

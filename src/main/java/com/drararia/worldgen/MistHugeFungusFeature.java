package com.drararia.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.HugeFungusConfiguration;
import net.minecraft.world.level.levelgen.feature.HugeFungusFeature;

/**
 * Huge fungus that only grows when its trunk fits below Y 35.
 *
 * <p>Up to {@link #ATTEMPTS} seeds are drawn; for each, the trunk height that seed would roll is
 * previewed, and the first seed whose trunk fits the room is used to place the fungus.
 */
public class MistHugeFungusFeature extends HugeFungusFeature {

    private static final int ATTEMPTS = 12;

    public MistHugeFungusFeature(Codec<HugeFungusConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<HugeFungusConfiguration> context) {
        // Example: an origin at Y 31 gives room 4, the minimum trunk; Y 32 gives 3 and is
        // rejected.
        int room = 35 - context.origin().getY();
        if (room < 4) return false;

        for (int i = 0; i < ATTEMPTS; i++) {
            long seed = context.random().nextLong();

            // Preview the trunk height this seed would give.
            RandomSource probe = RandomSource.create(seed);
            // This preview is only accurate while super.place draws the same two values first from
            // a source seeded with the same seed. Heights are 4..13, or 8..26 when doubled.
            int height = Mth.nextInt(probe, 4, 13);
            if (probe.nextInt(12) == 0) height *= 2;

            if (height <= room) {
                // Rebuilding from seed replays the sequence the probe saw.
                return super.place(new FeaturePlaceContext<>(
                        context.topFeature(), context.level(), context.chunkGenerator(),
                        RandomSource.create(seed), context.origin(), context.config()));
            }
        }
        // Reached only after all 12 seeds roll trunks that are too tall.
        return false;
    }
}

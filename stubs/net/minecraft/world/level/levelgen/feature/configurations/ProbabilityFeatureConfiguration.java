// Stand-in for Minecraft's ProbabilityFeatureConfiguration (only what this mod calls).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

public class ProbabilityFeatureConfiguration implements FeatureConfiguration {
    public static final Codec<ProbabilityFeatureConfiguration> CODEC = Codec.doubleRange(0.0, 1.0).fieldOf("probability")
            .xmap(p -> new ProbabilityFeatureConfiguration(p.floatValue()), c -> (double) c.probability).codec();

    public final float probability;

    public ProbabilityFeatureConfiguration(float probability) {
        this.probability = probability;
    }
}

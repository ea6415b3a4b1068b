// Stand-in for Minecraft's SurfaceRules (only what this mod calls).
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.CaveSurface;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

// Rules are kept as data; applying them to a chunk is terrain generation, not run here.
public class SurfaceRules {
    public interface RuleSource {
    }

    public interface ConditionSource {
    }

    public static RuleSource sequence(RuleSource... rules) {
        // Vanilla throws IllegalArgumentException for an empty sequence; this stub accepts one.
        return new SequenceRuleSource(List.of(rules));
    }

    public static RuleSource ifTrue(ConditionSource condition, RuleSource rule) {
        return new TestRuleSource(condition, rule);
    }

    public static RuleSource state(BlockState state) {
        return new BlockRuleSource(state);
    }

    public static ConditionSource not(ConditionSource target) {
        return new NotConditionSource(target);
    }

    public static ConditionSource yBlockCheck(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return new YConditionSource(anchor, surfaceDepthMultiplier, false);
    }

    public static ConditionSource noiseCondition(ResourceKey<NormalNoise.NoiseParameters> noise, double minThreshold, double maxThreshold) {
        return new NoiseThresholdConditionSource(noise, minThreshold, maxThreshold);
    }

    public static ConditionSource stoneDepthCheck(int offset, boolean addSurfaceDepth, int secondaryDepthRange, CaveSurface surfaceType) {
        return new StoneDepthCheck(offset, addSurfaceDepth, secondaryDepthRange, surfaceType);
    }

    @SafeVarargs
    public static ConditionSource isBiome(ResourceKey<Biome>... biomes) {
        return new BiomeConditionSource(List.of(biomes));
    }

    public static ConditionSource verticalGradient(String randomName, VerticalAnchor trueAtAndBelow, VerticalAnchor falseAtAndAbove) {
        return new VerticalGradientConditionSource(randomName, trueAtAndBelow, falseAtAndAbove);
    }

    record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource {
    }

    record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {
    }

    record BlockRuleSource(BlockState resultState) implements RuleSource {
    }

    record NotConditionSource(ConditionSource target) implements ConditionSource {
    }

    record YConditionSource(VerticalAnchor anchor, int surfaceDepthMultiplier, boolean addStoneDepth) implements ConditionSource {
    }

    record NoiseThresholdConditionSource(ResourceKey<NormalNoise.NoiseParameters> noise, double minThreshold, double maxThreshold)
            implements ConditionSource {
    }

    record StoneDepthCheck(int offset, boolean addSurfaceDepth, int secondaryDepthRange, CaveSurface surfaceType)
            implements ConditionSource {
    }

    record BiomeConditionSource(List<ResourceKey<Biome>> biomes) implements ConditionSource {
    }

    record VerticalGradientConditionSource(String randomName, VerticalAnchor trueAtAndBelow, VerticalAnchor falseAtAndAbove)
            implements ConditionSource {
    }
}

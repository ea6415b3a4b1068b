// Stand-in for Minecraft's Climate (only what this mod calls).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.levelgen.DensityFunction;

public class Climate {
    public static long quantizeCoord(float coord) {
        return (long) (coord * 10000.0F);
    }

    public static float unquantizeCoord(long coord) {
        return (float) coord / 10000.0F;
    }

    public static ParameterPoint parameters(float temperature, float humidity, float continentalness, float erosion,
                                            float depth, float weirdness, float offset) {
        return new ParameterPoint(Parameter.point(temperature), Parameter.point(humidity), Parameter.point(continentalness),
                Parameter.point(erosion), Parameter.point(depth), Parameter.point(weirdness), quantizeCoord(offset));
    }

    public static ParameterPoint parameters(Parameter temperature, Parameter humidity, Parameter continentalness,
                                            Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, quantizeCoord(offset));
    }

    public record Parameter(long min, long max) {
        public static Parameter point(float value) {
            return new Parameter(quantizeCoord(value), quantizeCoord(value));
        }

        public static Parameter span(float min, float max) {
            if (min > max) throw new IllegalArgumentException("min > max: " + min + " " + max);
            return new Parameter(quantizeCoord(min), quantizeCoord(max));
        }

        public long distance(long target) {
            if (target > max) return target - max;
            return target < min ? min - target : 0L;
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, long offset) {
        long fitness(TargetPoint target) {
            return sq(temperature.distance(target.temperature())) + sq(humidity.distance(target.humidity()))
                    + sq(continentalness.distance(target.continentalness())) + sq(erosion.distance(target.erosion()))
                    + sq(depth.distance(target.depth())) + sq(weirdness.distance(target.weirdness())) + sq(offset);
        }

        private static long sq(long value) {
            return value * value;
        }
    }

    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
    }

    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;

        public ParameterList(List<Pair<ParameterPoint, T>> values) {
            this.values = values;
        }

        public List<Pair<ParameterPoint, T>> values() {
            return values;
        }

        // The closest entry wins; ties keep the earlier entry.
        public T findValue(TargetPoint target) {
            Pair<ParameterPoint, T> best = null;
            long bestFitness = Long.MAX_VALUE;
            for (Pair<ParameterPoint, T> entry : values) {
                long fitness = entry.getFirst().fitness(target);
                if (fitness < bestFitness) {
                    best = entry;
                    bestFitness = fitness;
                }
            }
            // Minecraft's ParameterList rejects an empty list already in its constructor, where it
            // builds its search tree, while this stub accepts one and only fails here at lookup,
            // after a linear scan.
            if (best == null) throw new IllegalStateException("Need at least one value to look up a climate");
            return best.getSecond();
        }
    }

    public record Sampler(DensityFunction temperature, DensityFunction humidity, DensityFunction continentalness,
                          DensityFunction erosion, DensityFunction depth, DensityFunction weirdness,
                          List<ParameterPoint> spawnTarget) {
        public TargetPoint sample(int quartX, int quartY, int quartZ) {
            DensityFunction.SinglePointContext at = new DensityFunction.SinglePointContext(
                    QuartPos.toBlock(quartX), QuartPos.toBlock(quartY), QuartPos.toBlock(quartZ));
            return new TargetPoint(quantizeCoord((float) temperature.compute(at)), quantizeCoord((float) humidity.compute(at)),
                    quantizeCoord((float) continentalness.compute(at)), quantizeCoord((float) erosion.compute(at)),
                    quantizeCoord((float) depth.compute(at)), quantizeCoord((float) weirdness.compute(at)));
        }
    }
}

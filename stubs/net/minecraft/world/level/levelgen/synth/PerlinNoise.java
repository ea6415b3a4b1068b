// Stand-in for Minecraft's PerlinNoise (only what this mod calls).
package net.minecraft.world.level.levelgen.synth;

import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

public class PerlinNoise {
    // Measured standard deviation of one ImprovedNoise octave.
    private static final double RAW_DEVIATION = 0.268;
    private final ImprovedNoise[] octaves;
    private final double[] weights;
    private final double[] frequencies;
    private final double maxValue;
    private final double deviation;

    // Octave i samples at 2^(firstOctave + i); lower octaves weigh twice as much as the next one up.
    PerlinNoise(RandomSource random, int firstOctave, List<Double> amplitudes) {
        int n = amplitudes.size();
        octaves = new ImprovedNoise[n];
        weights = new double[n];
        frequencies = new double[n];
        double norm = (1L << n) - 1;
        double max = 0;
        double squares = 0;
        for (int i = 0; i < n; i++) {
            long seed = random.nextLong();
            double amplitude = amplitudes.get(i);
            if (amplitude != 0.0) octaves[i] = new ImprovedNoise(new XoroshiroRandomSource(seed));
            weights[i] = amplitude * (1L << (n - 1 - i)) / norm;
            frequencies[i] = Math.pow(2.0, firstOctave + i);
            max += Math.abs(weights[i]);
            squares += weights[i] * weights[i];
        }
        maxValue = max;
        deviation = Math.sqrt(squares) * RAW_DEVIATION;
    }

    public double getValue(double x, double y, double z) {
        double sum = 0;
        for (int i = 0; i < octaves.length; i++) {
            if (octaves[i] != null) {
                double f = frequencies[i];
                // Each octave gets the scaled coordinates unwrapped, while Minecraft first wraps
                // every scaled coordinate into a bounded range to keep precision far from the
                // origin.
                sum += weights[i] * octaves[i].noise(x * f, y * f, z * f);
            }
        }
        return sum;
    }

    double deviation() {
        return deviation;
    }

    public double maxValue() {
        return maxValue;
    }
}

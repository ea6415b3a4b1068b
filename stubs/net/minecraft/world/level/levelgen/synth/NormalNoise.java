// Stand-in for Minecraft's NormalNoise (only what this mod calls).
package net.minecraft.world.level.levelgen.synth;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;

public class NormalNoise {
    private static final double INPUT_FACTOR = 1.0181268882175227;
    // The sum of the two octave stacks is scaled to a standard deviation of 1/3, so values mostly lie in -1..1.
    private static final double TARGET_DEVIATION = 1.0 / 3.0;
    private final PerlinNoise first;
    private final PerlinNoise second;
    private final double valueFactor;

    private NormalNoise(RandomSource random, NoiseParameters parameters) {
        first = new PerlinNoise(random, parameters.firstOctave(), parameters.amplitudes());
        second = new PerlinNoise(random, parameters.firstOctave(), parameters.amplitudes());
        // Scales by a deviation estimated from the octave weights, while Minecraft divides 1/6 by
        // an estimate based only on how many octaves lie between the first and last non-zero
        // amplitude, so the output spread differs.
        double deviation = Math.sqrt(2.0) * first.deviation();
        valueFactor = deviation > 0 ? TARGET_DEVIATION / deviation : 0.0;
    }

    public static NormalNoise create(RandomSource random, int firstOctave, double... amplitudes) {
        return create(random, new NoiseParameters(firstOctave, new DoubleArrayList(amplitudes)));
    }

    public static NormalNoise create(RandomSource random, NoiseParameters parameters) {
        return new NormalNoise(random, parameters);
    }

    public double getValue(double x, double y, double z) {
        return (first.getValue(x, y, z)
                + second.getValue(x * INPUT_FACTOR, y * INPUT_FACTOR, z * INPUT_FACTOR)) * valueFactor;
    }

    public double maxValue() {
        return (first.maxValue() + second.maxValue()) * valueFactor;
    }

    public record NoiseParameters(int firstOctave, List<Double> amplitudes) {
        public static final Codec<NoiseParameters> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("firstOctave").forGetter(NoiseParameters::firstOctave),
                Codec.DOUBLE.listOf().fieldOf("amplitudes").forGetter(NoiseParameters::amplitudes)
        ).apply(i, NoiseParameters::new));
        public static final Codec<Holder<NoiseParameters>> CODEC = RegistryFileCodec.create(Registries.NOISE, DIRECT_CODEC);

        public NoiseParameters(int firstOctave, double firstAmplitude, double... amplitudes) {
            this(firstOctave, concat(firstAmplitude, amplitudes));
        }

        private static List<Double> concat(double first, double[] rest) {
            DoubleArrayList list = new DoubleArrayList(rest.length + 1);
            list.add(first);
            list.addAll(DoubleArrayList.wrap(rest));
            return List.copyOf(list);
        }
    }
}

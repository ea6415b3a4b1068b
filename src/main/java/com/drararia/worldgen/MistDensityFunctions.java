/*
 * Defines two density-function types for world generation and registers their codecs in a deferred
 * register under the drararia namespace. Terrace rounds its input's output into flat steps joined
 * by smooth ramps, and MirrorY evaluates its input at a reflected Y. Both types compute one point
 * at a time. In mapAll, each rebuilds itself around the visited input.
 */
package com.drararia.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom density function types, registered under the mod's namespace.
 */
public final class MistDensityFunctions {

    public static final DeferredRegister<MapCodec<? extends DensityFunction>> TYPES =
            DeferredRegister.create(Registries.DENSITY_FUNCTION_TYPE, "drararia");

    static {
        // These registrations run in the static initialiser, so they are queued when the class is
        // first loaded. The names terrace and mirror_y become the type keys under the drararia
        // namespace.
        TYPES.register("terrace", () -> Terrace.MAP_CODEC);
        TYPES.register("mirror_y", () -> MirrorY.MAP_CODEC);
    }

    private MistDensityFunctions() {
    }

    /**
     * Turns smooth noise into terraces: the input is quantised to multiples of {@code step}, and the last
     * {@code edge} fraction of each step ramps up to the next one along a smoothstep curve.
     */
    public record Terrace(DensityFunction input, double step, double edge) implements DensityFunction {

        /**
         * Decoding rejects a step outside 0.5 to 256 and an edge outside 0.01 to 1, which keeps
         * both divisors in compute away from zero.
         */
        public static final MapCodec<Terrace> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                DensityFunction.HOLDER_HELPER_CODEC.fieldOf("input").forGetter(Terrace::input),
                Codec.doubleRange(0.5D, 256.0D).fieldOf("step").forGetter(Terrace::step),
                Codec.doubleRange(0.01D, 1.0D).fieldOf("edge").forGetter(Terrace::edge)
        ).apply(i, Terrace::new));

        public static final KeyDispatchDataCodec<Terrace> DATA_CODEC = KeyDispatchDataCodec.of(MAP_CODEC);

        @Override
        public double compute(FunctionContext context) {
            double value = this.input.compute(context);
            // Math.floor rounds down for negative values too: with step 4, a value of -1 gives
            // floor -4 and progress 0.75.
            double floor = Math.floor(value / this.step) * this.step;
            double progress = (value - floor) / this.step;
            double width = 1.0 - this.edge;
            if (progress <= width)
                return floor;
            // Example with step 4 and edge 0.25: value 7.5 gives floor 4 and progress 0.875, which
            // is past the width 0.75. Then frac is 0.5, the smoothstep is 0.5 and the result is 6.
            // Value 5 stays flat at 4.
            double frac = (progress - width) / this.edge;
            return floor + frac * frac * (3.0 - 2.0 * frac) * this.step;
        }

        @Override
        public void fillArray(double[] array, ContextProvider contextProvider) {
            // Each cell is filled by calling compute, so the input is also evaluated one point at
            // a time rather than as a batch.
            contextProvider.fillAllDirectly(array, this);
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            // The input is visited first, and the visitor then sees the rebuilt Terrace, so
            // whatever the visitor wraps reaches both levels.
            return visitor.apply(new Terrace(this.input.mapAll(visitor), this.step, this.edge));
        }

        @Override
        public double minValue() {
            // Terracing never drops a value below its step floor and never raises it past the next
            // multiple of step, so these rounded bounds enclose every output.
            return Math.floor(this.input.minValue() / this.step) * this.step;
        }

        @Override
        public double maxValue() {
            return Math.ceil(this.input.maxValue() / this.step) * this.step;
        }

        @Override
        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return DATA_CODEC;
        }
    }

    /**
     * Mirrors the input vertically: a point at {@code y} samples the input at {@code sum - y}.
     */
    public record MirrorY(DensityFunction input, int sum) implements DensityFunction {

        public static final MapCodec<MirrorY> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                DensityFunction.HOLDER_HELPER_CODEC.fieldOf("input").forGetter(MirrorY::input),
                Codec.INT.fieldOf("sum").forGetter(MirrorY::sum)
        ).apply(i, MirrorY::new));

        public static final KeyDispatchDataCodec<MirrorY> DATA_CODEC = KeyDispatchDataCodec.of(MAP_CODEC);

        @Override
        public double compute(FunctionContext context) {
            // The input sees only the block coordinates. For example, with sum -328 a point at Y
            // -400 samples the input at Y 72, and a point at Y 72 samples it at -400.
            return this.input.compute(new SinglePointContext(
                    context.blockX(), this.sum - context.blockY(), context.blockZ()));
        }

        @Override
        public void fillArray(double[] array, ContextProvider contextProvider) {
            contextProvider.fillAllDirectly(array, this);
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return visitor.apply(new MirrorY(this.input.mapAll(visitor), this.sum));
        }

        @Override
        public double minValue() {
            // Mirroring only moves where the input is sampled, so its range of values is
            // unchanged.
            return this.input.minValue();
        }

        @Override
        public double maxValue() {
            return this.input.maxValue();
        }

        @Override
        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return DATA_CODEC;
        }
    }
}

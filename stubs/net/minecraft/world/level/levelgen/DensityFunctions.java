// Stand-in for Minecraft's DensityFunctions (only what this mod calls).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class DensityFunctions {
    // Field order matters: the type codecs below use HOLDER_HELPER_CODEC, and no instance is built during class init.
    static final Codec<DensityFunction> DIRECT_CODEC = BuiltInRegistries.DENSITY_FUNCTION_TYPE.byNameCodec()
            .dispatch(function -> function.codec().codec(), Function.identity());
    static final Codec<Holder<DensityFunction>> CODEC = RegistryFileCodec.create(Registries.DENSITY_FUNCTION, DIRECT_CODEC);
    static final Codec<DensityFunction> HOLDER_HELPER_CODEC = CODEC.xmap(HolderHolder::new, function -> function instanceof HolderHolder holder ? holder.function() : Holder.direct(function));
    private static final MapCodec<DensityFunction.NoiseHolder> NOISE_FIELD =
            NormalNoise.NoiseParameters.CODEC.xmap(DensityFunction.NoiseHolder::new, DensityFunction.NoiseHolder::noiseData).fieldOf("noise");

    static final KeyDispatchDataCodec<Constant> CONSTANT_CODEC = KeyDispatchDataCodec.of(
            Codec.doubleRange(-1000000.0, 1000000.0).fieldOf("argument").xmap(Constant::new, Constant::value));
    /**
     * Minecraft reads min and max through a codec bounded to plus or minus one million, while
     * these fields decode any double.
     */
    static final KeyDispatchDataCodec<Clamp> CLAMP_CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
            HOLDER_HELPER_CODEC.fieldOf("input").forGetter(Clamp::input),
            Codec.DOUBLE.fieldOf("min").forGetter(Clamp::minValue),
            Codec.DOUBLE.fieldOf("max").forGetter(Clamp::maxValue)).apply(i, Clamp::new)));
    /**
     * As with Clamp, Minecraft bounds min_inclusive and max_exclusive to plus or minus one
     * million, and plain doubles here take any value.
     */
    static final KeyDispatchDataCodec<RangeChoice> RANGE_CHOICE_CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
            HOLDER_HELPER_CODEC.fieldOf("input").forGetter(RangeChoice::input),
            Codec.DOUBLE.fieldOf("min_inclusive").forGetter(RangeChoice::minInclusive),
            Codec.DOUBLE.fieldOf("max_exclusive").forGetter(RangeChoice::maxExclusive),
            HOLDER_HELPER_CODEC.fieldOf("when_in_range").forGetter(RangeChoice::whenInRange),
            HOLDER_HELPER_CODEC.fieldOf("when_out_of_range").forGetter(RangeChoice::whenOutOfRange)).apply(i, RangeChoice::new)));
    /**
     * Minecraft limits from_y and to_y to twice the world's y bounds and both values to plus or
     * minus one million, while these fields accept any int or double.
     */
    static final KeyDispatchDataCodec<YClampedGradient> Y_CLAMPED_GRADIENT_CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.INT.fieldOf("from_y").forGetter(YClampedGradient::fromY),
            Codec.INT.fieldOf("to_y").forGetter(YClampedGradient::toY),
            Codec.DOUBLE.fieldOf("from_value").forGetter(YClampedGradient::fromValue),
            Codec.DOUBLE.fieldOf("to_value").forGetter(YClampedGradient::toValue)).apply(i, YClampedGradient::new)));
    static final KeyDispatchDataCodec<Noise> NOISE_CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
            NOISE_FIELD.forGetter(Noise::noise),
            Codec.DOUBLE.fieldOf("xz_scale").forGetter(Noise::xzScale),
            Codec.DOUBLE.fieldOf("y_scale").forGetter(Noise::yScale)).apply(i, Noise::new)));
    static final KeyDispatchDataCodec<ShiftedNoise> SHIFTED_NOISE_CODEC = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
            HOLDER_HELPER_CODEC.fieldOf("shift_x").forGetter(ShiftedNoise::shiftX),
            HOLDER_HELPER_CODEC.fieldOf("shift_z").forGetter(ShiftedNoise::shiftZ),
            Codec.DOUBLE.fieldOf("xz_scale").forGetter(ShiftedNoise::xzScale),
            NOISE_FIELD.forGetter(ShiftedNoise::noise)).apply(i, ShiftedNoise::new)));
    static final KeyDispatchDataCodec<HolderHolder> HOLDER_CODEC = KeyDispatchDataCodec.of(
            CODEC.fieldOf("argument").xmap(HolderHolder::new, HolderHolder::function));

    private DensityFunctions() {
    }

    public static DensityFunction constant(double value) {
        return new Constant(value);
    }

    public static DensityFunction zero() {
        return new Constant(0.0);
    }

    public static DensityFunction add(DensityFunction a, DensityFunction b) {
        return new TwoArgument(TwoArgument.Type.ADD, a, b);
    }

    public static DensityFunction mul(DensityFunction a, DensityFunction b) {
        return new TwoArgument(TwoArgument.Type.MUL, a, b);
    }

    public static DensityFunction min(DensityFunction a, DensityFunction b) {
        return new TwoArgument(TwoArgument.Type.MIN, a, b);
    }

    public static DensityFunction max(DensityFunction a, DensityFunction b) {
        return new TwoArgument(TwoArgument.Type.MAX, a, b);
    }

    public static DensityFunction flatCache(DensityFunction input) {
        return new Marker(Marker.Type.FLAT_CACHE, input);
    }

    public static DensityFunction cache2d(DensityFunction input) {
        return new Marker(Marker.Type.CACHE_2D, input);
    }

    public static DensityFunction interpolated(DensityFunction input) {
        return new Marker(Marker.Type.INTERPOLATED, input);
    }

    public static DensityFunction shiftA(Holder<NormalNoise.NoiseParameters> noise) {
        return new Shift(Shift.Type.SHIFT_A, new DensityFunction.NoiseHolder(noise));
    }

    public static DensityFunction shiftB(Holder<NormalNoise.NoiseParameters> noise) {
        return new Shift(Shift.Type.SHIFT_B, new DensityFunction.NoiseHolder(noise));
    }

    public static DensityFunction shiftedNoise2d(DensityFunction shiftX, DensityFunction shiftZ, double xzScale,
                                                 Holder<NormalNoise.NoiseParameters> noise) {
        return new ShiftedNoise(shiftX, shiftZ, xzScale, new DensityFunction.NoiseHolder(noise));
    }

    public static DensityFunction noise(Holder<NormalNoise.NoiseParameters> noise, double xzScale, double yScale) {
        return new Noise(new DensityFunction.NoiseHolder(noise), xzScale, yScale);
    }

    public static DensityFunction rangeChoice(DensityFunction input, double minInclusive, double maxExclusive,
                                              DensityFunction whenInRange, DensityFunction whenOutOfRange) {
        return new RangeChoice(input, minInclusive, maxExclusive, whenInRange, whenOutOfRange);
    }

    public static DensityFunction yClampedGradient(int fromY, int toY, double fromValue, double toValue) {
        return new YClampedGradient(fromY, toY, fromValue, toValue);
    }

    public interface BeardifierOrMarker extends DensityFunction.SimpleFunction {
    }

    record Constant(double value) implements DensityFunction.SimpleFunction {
        @Override public double compute(FunctionContext context) { return value; }
        @Override public double minValue() { return value; }
        @Override public double maxValue() { return value; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CONSTANT_CODEC; }
    }

    record TwoArgument(Type type, DensityFunction argument1, DensityFunction argument2) implements DensityFunction {
        enum Type {
            ADD("add"), MUL("mul"), MIN("min"), MAX("max");

            final KeyDispatchDataCodec<TwoArgument> codec;

            Type(String name) {
                this.codec = KeyDispatchDataCodec.of(RecordCodecBuilder.mapCodec(i -> i.group(
                        HOLDER_HELPER_CODEC.fieldOf("argument1").forGetter(TwoArgument::argument1),
                        HOLDER_HELPER_CODEC.fieldOf("argument2").forGetter(TwoArgument::argument2))
                        .apply(i, (a, b) -> new TwoArgument(this, a, b))));
            }

            double apply(double a, double b) {
                return switch (this) {
                    case ADD -> a + b;
                    case MUL -> a * b;
                    case MIN -> Math.min(a, b);
                    case MAX -> Math.max(a, b);
                };
            }
        }

        @Override
        public double compute(FunctionContext context) {
            double a = argument1.compute(context);
            // The product with zero and the min/max against an out-of-range value skip the second input.
            if (type == Type.MUL && a == 0.0) return 0.0;
            if (type == Type.MIN && a < argument2.minValue()) return a;
            if (type == Type.MAX && a > argument2.maxValue()) return a;
            return type.apply(a, argument2.compute(context));
        }

        @Override
        public void fillArray(double[] array, ContextProvider contextProvider) {
            contextProvider.fillAllDirectly(array, this);
        }

        @Override
        public DensityFunction mapAll(Visitor visitor) {
            return visitor.apply(new TwoArgument(type, argument1.mapAll(visitor), argument2.mapAll(visitor)));
        }

        @Override
        public double minValue() {
            return bound(true);
        }

        @Override
        public double maxValue() {
            return bound(false);
        }

        private double bound(boolean min) {
            double a1 = argument1.minValue(), a2 = argument1.maxValue(), b1 = argument2.minValue(), b2 = argument2.maxValue();
            double[] corners = {type.apply(a1, b1), type.apply(a1, b2), type.apply(a2, b1), type.apply(a2, b2)};
            double result = corners[0];
            for (double c : corners) result = min ? Math.min(result, c) : Math.max(result, c);
            return result;
        }

        @Override
        public KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return type.codec;
        }
    }

    record Clamp(DensityFunction input, double minValue, double maxValue) implements DensityFunction {
        /**
         * Math.clamp throws IllegalArgumentException when minValue is greater than maxValue.
         * Minecraft's clamp instead returns minValue for inputs below it, and otherwise the
         * smaller of the input and maxValue.
         */
        @Override public double compute(FunctionContext context) { return Math.clamp(input.compute(context), minValue, maxValue); }
        @Override public void fillArray(double[] array, ContextProvider provider) { provider.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor visitor) { return visitor.apply(new Clamp(input.mapAll(visitor), minValue, maxValue)); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return CLAMP_CODEC; }
    }

    // Caches and interpolation are sampling optimisations: here the wrapped function is computed directly.
    record Marker(Type type, DensityFunction wrapped) implements DensityFunction {
        enum Type {
            INTERPOLATED, FLAT_CACHE, CACHE_2D;

            final KeyDispatchDataCodec<Marker> codec = KeyDispatchDataCodec.of(
                    HOLDER_HELPER_CODEC.fieldOf("argument").xmap(f -> new Marker(this, f), Marker::wrapped));
        }

        @Override public double compute(FunctionContext context) { return wrapped.compute(context); }
        @Override public void fillArray(double[] array, ContextProvider provider) { provider.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor visitor) { return visitor.apply(new Marker(type, wrapped.mapAll(visitor))); }
        @Override public double minValue() { return wrapped.minValue(); }
        @Override public double maxValue() { return wrapped.maxValue(); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return type.codec; }
    }

    record Shift(Type type, DensityFunction.NoiseHolder offsetNoise) implements DensityFunction {
        enum Type {
            SHIFT_A, SHIFT_B;

            final KeyDispatchDataCodec<Shift> codec = KeyDispatchDataCodec.of(
                    NormalNoise.NoiseParameters.CODEC.fieldOf("argument").xmap(n -> new Shift(this, new DensityFunction.NoiseHolder(n)),
                            s -> s.offsetNoise().noiseData()));
        }

        @Override
        public double compute(FunctionContext context) {
            double x = context.blockX() * 0.25, z = context.blockZ() * 0.25;
            return type == Type.SHIFT_A ? offsetNoise.getValue(x, 0.0, z) * 4.0 : offsetNoise.getValue(z, x, 0.0) * 4.0;
        }

        @Override public void fillArray(double[] array, ContextProvider provider) { provider.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor visitor) { return visitor.apply(new Shift(type, visitor.visitNoise(offsetNoise))); }
        @Override public double minValue() { return -maxValue(); }
        @Override public double maxValue() { return offsetNoise.maxValue() * 4.0; }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return type.codec; }
    }

    /**
     * Minecraft's ShiftedNoise also carries shiftY and yScale, which its codec writes as shift_y
     * and y_scale, and it samples y at blockY times yScale plus shiftY. This record has neither,
     * so noise is always read at y 0, the same as Minecraft's shiftedNoise2d, which passes zero
     * for both.
     */
    record ShiftedNoise(DensityFunction shiftX, DensityFunction shiftZ, double xzScale, DensityFunction.NoiseHolder noise)
            implements DensityFunction {
        @Override
        public double compute(FunctionContext context) {
            double x = context.blockX() * xzScale + shiftX.compute(context);
            double z = context.blockZ() * xzScale + shiftZ.compute(context);
            return noise.getValue(x, 0.0, z);
        }

        @Override public void fillArray(double[] array, ContextProvider provider) { provider.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor visitor) {
            return visitor.apply(new ShiftedNoise(shiftX.mapAll(visitor), shiftZ.mapAll(visitor), xzScale, visitor.visitNoise(noise)));
        }
        @Override public double minValue() { return -maxValue(); }
        @Override public double maxValue() { return noise.maxValue(); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return SHIFTED_NOISE_CODEC; }
    }

    record Noise(DensityFunction.NoiseHolder noise, double xzScale, double yScale) implements DensityFunction {
        @Override
        public double compute(FunctionContext context) {
            return noise.getValue(context.blockX() * xzScale, context.blockY() * yScale, context.blockZ() * xzScale);
        }

        @Override public void fillArray(double[] array, ContextProvider provider) { provider.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor visitor) { return visitor.apply(new Noise(visitor.visitNoise(noise), xzScale, yScale)); }
        @Override public double minValue() { return -maxValue(); }
        @Override public double maxValue() { return noise.maxValue(); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return NOISE_CODEC; }
    }

    record RangeChoice(DensityFunction input, double minInclusive, double maxExclusive,
                       DensityFunction whenInRange, DensityFunction whenOutOfRange) implements DensityFunction {
        @Override
        public double compute(FunctionContext context) {
            double value = input.compute(context);
            return value >= minInclusive && value < maxExclusive ? whenInRange.compute(context) : whenOutOfRange.compute(context);
        }

        @Override public void fillArray(double[] array, ContextProvider provider) { provider.fillAllDirectly(array, this); }
        @Override public DensityFunction mapAll(Visitor visitor) {
            return visitor.apply(new RangeChoice(input.mapAll(visitor), minInclusive, maxExclusive,
                    whenInRange.mapAll(visitor), whenOutOfRange.mapAll(visitor)));
        }
        @Override public double minValue() { return Math.min(whenInRange.minValue(), whenOutOfRange.minValue()); }
        @Override public double maxValue() { return Math.max(whenInRange.maxValue(), whenOutOfRange.maxValue()); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return RANGE_CHOICE_CODEC; }
    }

    record YClampedGradient(int fromY, int toY, double fromValue, double toValue) implements DensityFunction.SimpleFunction {
        @Override
        public double compute(FunctionContext context) {
            double t = Math.clamp((context.blockY() - fromY) / (double) (toY - fromY), 0.0, 1.0);
            return fromValue + t * (toValue - fromValue);
        }

        @Override public double minValue() { return Math.min(fromValue, toValue); }
        @Override public double maxValue() { return Math.max(fromValue, toValue); }
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return Y_CLAMPED_GRADIENT_CODEC; }
    }

    record HolderHolder(Holder<DensityFunction> function) implements DensityFunction {
        @Override public double compute(FunctionContext context) { return function.value().compute(context); }
        @Override public void fillArray(double[] array, ContextProvider provider) { function.value().fillArray(array, provider); }
        @Override public DensityFunction mapAll(Visitor visitor) { return visitor.apply(new HolderHolder(Holder.direct(function.value().mapAll(visitor)))); }
        @Override public double minValue() { return function.value().minValue(); }
        @Override public double maxValue() { return function.value().maxValue(); }
        /**
         * Minecraft's HolderHolder throws UnsupportedOperationException from codec() and is
         * written only through HOLDER_HELPER_CODEC as its holder. This one returns a codec with an
         * argument field.
         */
        @Override public KeyDispatchDataCodec<? extends DensityFunction> codec() { return HOLDER_CODEC; }
    }
}

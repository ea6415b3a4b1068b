// Stand-in for Minecraft's MultiNoiseBiomeSource (only what this mod calls).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    // Not decoded or encoded here: the mod builds its biome sources in code.
    public static final MapCodec<MultiNoiseBiomeSource> CODEC = Codec.BOOL.<MultiNoiseBiomeSource>xmap(
            b -> { throw new UnsupportedOperationException("biome sources are not decoded here"); },
            s -> { throw new UnsupportedOperationException("biome sources are not encoded here"); }).fieldOf("biomes");

    // Read when the source is first used, so a preset's list may be bound after the source is built.
    private final Supplier<Climate.ParameterList<Holder<Biome>>> parameters;

    private MultiNoiseBiomeSource(Supplier<Climate.ParameterList<Holder<Biome>>> parameters) {
        this.parameters = parameters;
    }

    public static MultiNoiseBiomeSource createFromList(Climate.ParameterList<Holder<Biome>> parameters) {
        return new MultiNoiseBiomeSource(() -> parameters);
    }

    public static MultiNoiseBiomeSource createFromPreset(Holder<MultiNoiseBiomeSourceParameterList> preset) {
        return new MultiNoiseBiomeSource(() -> preset.value().parameters());
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return parameters.get().values().stream().map(Pair::getSecond);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        return parameters.get().findValue(sampler.sample(x, y, z));
    }
}

// Stand-in for Minecraft's BiomeSource (only what this mod calls).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public abstract class BiomeSource implements BiomeResolver {
    public static final Codec<BiomeSource> CODEC = BuiltInRegistries.BIOME_SOURCE.byNameCodec()
            .dispatchStable(BiomeSource::codec, Function.identity());

    private Set<Holder<Biome>> possibleBiomes;

    protected abstract MapCodec<? extends BiomeSource> codec();

    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();

    public Set<Holder<Biome>> possibleBiomes() {
        if (possibleBiomes == null) {
            // Minecraft memoizes an immutable set, while this stub hands out its cached mutable
            // LinkedHashSet, so changes made by a caller persist.
            possibleBiomes = collectPossibleBiomes().distinct().collect(Collectors.toCollection(java.util.LinkedHashSet::new));
        }
        return possibleBiomes;
    }

    @Override
    public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}

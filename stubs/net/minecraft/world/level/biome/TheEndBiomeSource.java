// Stand-in for Minecraft's TheEndBiomeSource (only what this mod calls): the End's island biomes are not placed here, so it answers the_end everywhere.
package net.minecraft.world.level.biome;

import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;

public class TheEndBiomeSource extends BiomeSource {
    private final Holder<Biome> end;

    private TheEndBiomeSource(Holder<Biome> end) {
        this.end = end;
    }

    public static TheEndBiomeSource create(HolderGetter<Biome> biomes) {
        return new TheEndBiomeSource(biomes.getOrThrow(Biomes.THE_END));
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        // Not coded here: the mod builds its biome sources in code.
        return MapCodec.unit(this);
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return Stream.of(end);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        return end;
    }
}

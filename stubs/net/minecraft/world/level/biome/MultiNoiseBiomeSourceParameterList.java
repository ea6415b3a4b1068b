// Stand-in for Minecraft's MultiNoiseBiomeSourceParameterList (only what this mod calls).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MultiNoiseBiomeSourceParameterList {
    private final Climate.ParameterList<Holder<Biome>> parameters;

    public MultiNoiseBiomeSourceParameterList(Preset preset, HolderGetter<Biome> biomes) {
        this.parameters = preset.provider().apply(biomes::getOrThrow);
    }

    public Climate.ParameterList<Holder<Biome>> parameters() {
        return parameters;
    }

    public record Preset(ResourceLocation id, SourceProvider provider) {
        public static final Preset OVERWORLD = new Preset(ResourceLocation.withDefaultNamespace("overworld"), Preset::overworld);

        // Not vanilla's OverworldBiomeBuilder: a small table with vanilla's continentalness bands and
        // temperature steps, oceans offshore, beaches on the coast and a few land biomes inland.
        private static <T> Climate.ParameterList<T> overworld(Function<ResourceKey<Biome>, T> biomes) {
            float[] temperatures = {-1.0F, -0.45F, -0.15F, 0.2F, 0.55F, 1.0F};
            List<ResourceKey<Biome>> deep = List.of(Biomes.DEEP_FROZEN_OCEAN, Biomes.DEEP_COLD_OCEAN, Biomes.DEEP_OCEAN,
                    Biomes.DEEP_LUKEWARM_OCEAN, Biomes.DEEP_LUKEWARM_OCEAN);
            List<ResourceKey<Biome>> shallow = List.of(Biomes.FROZEN_OCEAN, Biomes.COLD_OCEAN, Biomes.OCEAN,
                    Biomes.LUKEWARM_OCEAN, Biomes.WARM_OCEAN);
            List<ResourceKey<Biome>> dry = List.of(Biomes.SNOWY_PLAINS, Biomes.TAIGA, Biomes.PLAINS, Biomes.PLAINS, Biomes.DESERT);
            List<ResourceKey<Biome>> wet = List.of(Biomes.SNOWY_PLAINS, Biomes.TAIGA, Biomes.FOREST, Biomes.FOREST, Biomes.DESERT);
            List<Pair<Climate.ParameterPoint, T>> out = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                Climate.Parameter temperature = Climate.Parameter.span(temperatures[i], temperatures[i + 1]);
                add(out, temperature, -1.0F, 1.0F, -1.2F, -0.455F, biomes.apply(deep.get(i)));
                add(out, temperature, -1.0F, 1.0F, -0.455F, -0.19F, biomes.apply(shallow.get(i)));
                add(out, temperature, -1.0F, 1.0F, -0.19F, -0.11F, biomes.apply(i == 0 ? Biomes.SNOWY_BEACH : Biomes.BEACH));
                // The table splits land at humidity 0.1, dry below and wet above; for example,
                // band i = 2 (temperature -0.15 to 0.2) gives plains below 0.1 and forest above
                // it.
                add(out, temperature, -1.0F, 0.1F, -0.11F, 1.0F, biomes.apply(dry.get(i)));
                add(out, temperature, 0.1F, 1.0F, -0.11F, 1.0F, biomes.apply(wet.get(i)));
            }
            return new Climate.ParameterList<>(out);
        }

        // Surface biomes span the whole erosion and weirdness range, from the surface (depth 0) down to depth 1.
        private static <T> void add(List<Pair<Climate.ParameterPoint, T>> out, Climate.Parameter temperature,
                                    float humidityMin, float humidityMax, float continentalnessMin, float continentalnessMax, T biome) {
            Climate.Parameter full = Climate.Parameter.span(-1.0F, 1.0F);
            out.add(Pair.of(Climate.parameters(temperature, Climate.Parameter.span(humidityMin, humidityMax),
                    Climate.Parameter.span(continentalnessMin, continentalnessMax), full, Climate.Parameter.span(0.0F, 1.0F),
                    full, 0.0F), biome));
        }
    }

    @FunctionalInterface
    public interface SourceProvider {
        <T> Climate.ParameterList<T> apply(Function<ResourceKey<Biome>, T> biomes);
    }
}

// Stand-in for Minecraft's BiomeGenerationSettings (only what this mod calls).
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    private final Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> carvers;
    private final List<HolderSet<PlacedFeature>> features;

    BiomeGenerationSettings(Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> carvers, List<HolderSet<PlacedFeature>> features) {
        this.carvers = carvers;
        this.features = features;
    }

    public boolean hasFeature(PlacedFeature feature) {
        // This matches by identity and walks every step on each call; the game checks a cached set
        // by equality, so an equal but distinct placed feature counts there and not here.
        return features.stream().flatMap(HolderSet::stream).anyMatch(holder -> holder.value() == feature);
    }

    public static class PlainBuilder {
        private final Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers = new EnumMap<>(GenerationStep.Carving.class);
        private final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

        public PlainBuilder addFeature(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
            return addFeature(step.ordinal(), feature);
        }

        public PlainBuilder addFeature(int step, Holder<PlacedFeature> feature) {
            while (features.size() <= step) features.add(new ArrayList<>());
            features.get(step).add(feature);
            return this;
        }

        public PlainBuilder addCarver(GenerationStep.Carving step, Holder<ConfiguredWorldCarver<?>> carver) {
            carvers.computeIfAbsent(step, s -> new ArrayList<>()).add(carver);
            return this;
        }

        public BiomeGenerationSettings build() {
            Map<GenerationStep.Carving, HolderSet<ConfiguredWorldCarver<?>>> builtCarvers = new EnumMap<>(GenerationStep.Carving.class);
            carvers.forEach((step, list) -> builtCarvers.put(step, HolderSet.direct(list)));
            return new BiomeGenerationSettings(builtCarvers, features.stream().<HolderSet<PlacedFeature>>map(HolderSet::direct).toList());
        }
    }

    public static class Builder extends PlainBuilder {
        private final HolderGetter<PlacedFeature> placedFeatures;
        private final HolderGetter<ConfiguredWorldCarver<?>> worldCarvers;

        public Builder(HolderGetter<PlacedFeature> placedFeatures, HolderGetter<ConfiguredWorldCarver<?>> worldCarvers) {
            this.placedFeatures = placedFeatures;
            this.worldCarvers = worldCarvers;
        }

        public Builder addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
            addFeature(step.ordinal(), placedFeatures.getOrThrow(feature));
            return this;
        }

        public Builder addCarver(GenerationStep.Carving step, ResourceKey<ConfiguredWorldCarver<?>> carver) {
            addCarver(step, worldCarvers.getOrThrow(carver));
            return this;
        }
    }
}

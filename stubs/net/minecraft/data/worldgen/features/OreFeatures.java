// Stand-in for Minecraft's OreFeatures (only what this mod calls).
package net.minecraft.data.worldgen.features;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public class OreFeatures {
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_COAL =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.withDefaultNamespace("ore_coal"));
}

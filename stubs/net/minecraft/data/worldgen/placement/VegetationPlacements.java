// Stand-in for Minecraft's VegetationPlacements (only what this mod calls).
package net.minecraft.data.worldgen.placement;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class VegetationPlacements {
    public static final ResourceKey<PlacedFeature> BROWN_MUSHROOM_TAIGA =
            ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.withDefaultNamespace("brown_mushroom_taiga"));
    public static final ResourceKey<PlacedFeature> RED_MUSHROOM_TAIGA =
            ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.withDefaultNamespace("red_mushroom_taiga"));
}

// Stand-in for Minecraft's Noises (only what this mod calls).
package net.minecraft.world.level.levelgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class Noises {
    public static final ResourceKey<NormalNoise.NoiseParameters> TEMPERATURE = key("temperature");
    public static final ResourceKey<NormalNoise.NoiseParameters> VEGETATION = key("vegetation");
    public static final ResourceKey<NormalNoise.NoiseParameters> CONTINENTALNESS = key("continentalness");
    public static final ResourceKey<NormalNoise.NoiseParameters> EROSION = key("erosion");
    public static final ResourceKey<NormalNoise.NoiseParameters> SHIFT = key("offset");
    public static final ResourceKey<NormalNoise.NoiseParameters> RIDGE = key("ridge");
    public static final ResourceKey<NormalNoise.NoiseParameters> SURFACE = key("surface");
    public static final ResourceKey<NormalNoise.NoiseParameters> SURFACE_SECONDARY = key("surface_secondary");
    public static final ResourceKey<NormalNoise.NoiseParameters> CALCITE = key("calcite");

    private Noises() {
    }

    private static ResourceKey<NormalNoise.NoiseParameters> key(String name) {
        return ResourceKey.create(Registries.NOISE, ResourceLocation.withDefaultNamespace(name));
    }
}

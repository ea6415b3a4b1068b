// Stand-in for Minecraft's NoiseGeneratorSettings (only what this mod calls).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.SurfaceRuleData;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public record NoiseGeneratorSettings(
        NoiseSettings noiseSettings,
        BlockState defaultBlock,
        BlockState defaultFluid,
        NoiseRouter noiseRouter,
        SurfaceRules.RuleSource surfaceRule,
        List<Climate.ParameterPoint> spawnTarget,
        int seaLevel,
        boolean disableMobGeneration,
        boolean aquifersEnabled,
        boolean oreVeinsEnabled,
        boolean useLegacyRandomSource) {

    // Settings travel by registry reference here; inline settings objects are not decoded.
    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = RegistryFixedCodec.create(Registries.NOISE_SETTINGS);
    public static final ResourceKey<NoiseGeneratorSettings> NETHER = key("nether");
    public static final ResourceKey<NoiseGeneratorSettings> END = key("end");

    private static ResourceKey<NoiseGeneratorSettings> key(String name) {
        return ResourceKey.create(Registries.NOISE_SETTINGS, ResourceLocation.withDefaultNamespace(name));
    }

    public static NoiseGeneratorSettings overworld(BootstrapContext<?> context, boolean large, boolean amplified) {
        // Vanilla passes large and amplified on to its router and takes its spawn target from the
        // overworld biome builder; this stub ignores both flags and uses an empty spawn target.
        return new NoiseGeneratorSettings(NoiseSettings.OVERWORLD_NOISE_SETTINGS, Blocks.STONE.defaultBlockState(),
                Blocks.WATER.defaultBlockState(), overworldRouter(context.lookup(Registries.NOISE)),
                SurfaceRuleData.overworld(), List.of(), 63, false, true, true, false);
    }

    public static NoiseGeneratorSettings dummy() {
        DensityFunction zero = DensityFunctions.zero();
        // Vanilla's dummy settings use an all-air surface rule; this stub uses a rule that gives
        // stone.
        return new NoiseGeneratorSettings(NoiseSettings.OVERWORLD_NOISE_SETTINGS, Blocks.STONE.defaultBlockState(),
                Blocks.AIR.defaultBlockState(), new NoiseRouter(zero, zero, zero, zero, zero, zero, zero, zero, zero, zero,
                zero, zero, zero, zero, zero), SurfaceRules.state(Blocks.STONE.defaultBlockState()), List.of(), 63,
                true, false, false, false);
    }

    // The climate inputs are vanilla's shifted noises; the spline-shaped terrain densities are not
    // reproduced: depth is the plain vertical gradient, and the final density is a plain surface at
    // y = 72 + 100 * continentalness (sea floors where it is low, land where it is high), solid below it.
    private static NoiseRouter overworldRouter(HolderGetter<NormalNoise.NoiseParameters> noises) {
        DensityFunction shiftX = DensityFunctions.flatCache(DensityFunctions.cache2d(DensityFunctions.shiftA(noises.getOrThrow(Noises.SHIFT))));
        DensityFunction shiftZ = DensityFunctions.flatCache(DensityFunctions.cache2d(DensityFunctions.shiftB(noises.getOrThrow(Noises.SHIFT))));
        DensityFunction zero = DensityFunctions.zero();
        DensityFunction continents = DensityFunctions.flatCache(DensityFunctions.shiftedNoise2d(shiftX, shiftZ, 0.25, noises.getOrThrow(Noises.CONTINENTALNESS)));
        // (72 - y) / 100, over the deepest build range that any settings here use.
        DensityFunction surface = DensityFunctions.add(continents, DensityFunctions.yClampedGradient(-512, 320, 5.84, -2.48));
        return new NoiseRouter(zero, zero, zero, zero,
                DensityFunctions.shiftedNoise2d(shiftX, shiftZ, 0.25, noises.getOrThrow(Noises.TEMPERATURE)),
                DensityFunctions.shiftedNoise2d(shiftX, shiftZ, 0.25, noises.getOrThrow(Noises.VEGETATION)),
                continents,
                DensityFunctions.flatCache(DensityFunctions.shiftedNoise2d(shiftX, shiftZ, 0.25, noises.getOrThrow(Noises.EROSION))),
                DensityFunctions.yClampedGradient(-64, 320, 1.5, -1.5),
                DensityFunctions.flatCache(DensityFunctions.shiftedNoise2d(shiftX, shiftZ, 0.25, noises.getOrThrow(Noises.RIDGE))),
                zero, surface, zero, zero, zero);
    }
}

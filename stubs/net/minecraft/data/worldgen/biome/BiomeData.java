// Stand-in for Minecraft's BiomeData (only what this mod calls): plain versions of the vanilla biomes the overworld table names.
package net.minecraft.data.worldgen.biome;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class BiomeData {
    // Vanilla's temperature, downfall and water colours; no features, carvers or spawns.
    public static void bootstrap(BootstrapContext<Biome> context) {
        // Registers sixteen overworld biomes, not vanilla's full list.
        register(context, Biomes.PLAINS, true, 0.8F, 0.4F, 0x3F76E4, 0x050533);
        register(context, Biomes.SNOWY_PLAINS, true, 0.0F, 0.5F, 0x3F76E4, 0x050533);
        register(context, Biomes.DESERT, false, 2.0F, 0.0F, 0x3F76E4, 0x050533);
        register(context, Biomes.FOREST, true, 0.7F, 0.8F, 0x3F76E4, 0x050533);
        register(context, Biomes.TAIGA, true, 0.25F, 0.8F, 0x3F76E4, 0x050533);
        register(context, Biomes.BEACH, true, 0.8F, 0.4F, 0x3F76E4, 0x050533);
        register(context, Biomes.SNOWY_BEACH, true, 0.05F, 0.3F, 0x3D57D6, 0x050533);
        register(context, Biomes.OCEAN, true, 0.5F, 0.5F, 0x3F76E4, 0x050533);
        register(context, Biomes.DEEP_OCEAN, true, 0.5F, 0.5F, 0x3F76E4, 0x050533);
        register(context, Biomes.WARM_OCEAN, true, 0.5F, 0.5F, 0x43D5EE, 0x041F33);
        register(context, Biomes.LUKEWARM_OCEAN, true, 0.5F, 0.5F, 0x45ADF2, 0x041633);
        register(context, Biomes.DEEP_LUKEWARM_OCEAN, true, 0.5F, 0.5F, 0x45ADF2, 0x041633);
        register(context, Biomes.COLD_OCEAN, true, 0.5F, 0.5F, 0x3D57D6, 0x050533);
        register(context, Biomes.DEEP_COLD_OCEAN, true, 0.5F, 0.5F, 0x3D57D6, 0x050533);
        // Vanilla's two frozen oceans also set the frozen temperature modifier, which these biomes
        // never set.
        register(context, Biomes.FROZEN_OCEAN, true, 0.0F, 0.5F, 0x3938C9, 0x050533);
        register(context, Biomes.DEEP_FROZEN_OCEAN, true, 0.5F, 0.5F, 0x3938C9, 0x050533);
    }

    private static void register(BootstrapContext<Biome> context, ResourceKey<Biome> key, boolean precipitation,
                                 float temperature, float downfall, int waterColor, int waterFogColor) {
        // One sky colour for all biomes, whereas vanilla works each overworld biome's sky colour
        // out from its temperature.
        context.register(key, new Biome.BiomeBuilder()
                .hasPrecipitation(precipitation)
                .temperature(temperature)
                .downfall(downfall)
                .specialEffects(new BiomeSpecialEffects.Builder()
                        .waterColor(waterColor)
                        .waterFogColor(waterFogColor)
                        .fogColor(0xC0D8FF)
                        .skyColor(0x78A7FF)
                        .build())
                .mobSpawnSettings(new MobSpawnSettings.Builder().build())
                .generationSettings(new BiomeGenerationSettings.PlainBuilder().build())
                .build());
    }
}

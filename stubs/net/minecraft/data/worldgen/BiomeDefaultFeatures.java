// Stand-in for Minecraft's BiomeDefaultFeatures (only what this mod calls).
package net.minecraft.data.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.GenerationStep;

// Adds vanilla's entries by key, in vanilla's order; the lookups must hold them.
public class BiomeDefaultFeatures {
    public static void addDefaultCarversAndLakes(BiomeGenerationSettings.Builder builder) {
        for (String carver : new String[]{"cave", "cave_extra_underground", "canyon"}) {
            builder.addCarver(GenerationStep.Carving.AIR,
                    ResourceKey.create(Registries.CONFIGURED_CARVER, ResourceLocation.withDefaultNamespace(carver)));
        }
        add(builder, GenerationStep.Decoration.LAKES, "lake_lava_underground", "lake_lava_surface");
    }

    public static void addDefaultCrystalFormations(BiomeGenerationSettings.Builder builder) {
        add(builder, GenerationStep.Decoration.LOCAL_MODIFICATIONS, "amethyst_geode");
    }

    public static void addDefaultMonsterRoom(BiomeGenerationSettings.Builder builder) {
        add(builder, GenerationStep.Decoration.UNDERGROUND_STRUCTURES, "monster_room", "monster_room_deep");
    }

    public static void addDefaultUndergroundVariety(BiomeGenerationSettings.Builder builder) {
        add(builder, GenerationStep.Decoration.UNDERGROUND_ORES, "ore_dirt", "ore_gravel", "ore_granite_upper",
                "ore_granite_lower", "ore_diorite_upper", "ore_diorite_lower", "ore_andesite_upper", "ore_andesite_lower",
                "ore_tuff");
    }

    public static void addDefaultSprings(BiomeGenerationSettings.Builder builder) {
        add(builder, GenerationStep.Decoration.FLUID_SPRINGS, "spring_water", "spring_lava");
    }

    public static void addDefaultOres(BiomeGenerationSettings.Builder builder) {
        add(builder, GenerationStep.Decoration.UNDERGROUND_ORES, "ore_coal_upper", "ore_coal_lower", "ore_iron_upper",
                "ore_iron_middle", "ore_iron_small", "ore_gold", "ore_gold_lower", "ore_redstone", "ore_redstone_lower",
                "ore_diamond", "ore_diamond_medium", "ore_diamond_large", "ore_diamond_buried", "ore_lapis",
                "ore_lapis_buried", "ore_copper", "underwater_magma");
    }

    private static void add(BiomeGenerationSettings.Builder builder, GenerationStep.Decoration step, String... placed) {
        for (String name : placed) {
            builder.addFeature(step, ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.withDefaultNamespace(name)));
        }
    }
}

/*
 * Builds the seven biomes of the drararia namespace in code for data generation. bootstrap fetches
 * the placed-feature and carver lookups once and passes them to three builders. mistSea takes a
 * SeaFlora value, which picks the extra vegetation and, through coralTint, the grass tint of four
 * sea variants. mistShore and cosmic take no variant. Every feature key is resolved through the
 * shared placed-feature lookup, so each DraraRiaFeatures key used here must already be registered
 * there, or the build fails.
 */
package com.drararia.worldgen;

import com.drararia.entity.DraraRiaEntities;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BiomeDefaultFeatures;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.AmbientAdditionsSettings;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Biomes constructed in code. */
public final class DraraRiaBiomes {

    /**
     * Holds only static keys and builders and is never instantiated.
     */
    private DraraRiaBiomes() {}

    /**
     * bootstrap registers exactly one biome under each of these seven keys, so a key added here
     * also needs its own register call to have a biome behind it.
     */
    public static final ResourceKey<Biome> MIST_SEA = key("mist_sea");
    public static final ResourceKey<Biome> DEEP_MIST_SEA = key("deep_mist_sea");
    public static final ResourceKey<Biome> MIST_SHORE = key("mist_shore");
    public static final ResourceKey<Biome> MIST_SEA_FOREST = key("mist_sea_forest");
    public static final ResourceKey<Biome> MIST_SEA_SWAMP = key("mist_sea_swamp");

    public static final ResourceKey<Biome> COSMIC_VEIL = key("cosmic_veil");
    public static final ResourceKey<Biome> INVERSION = key("inversion");

    private static ResourceKey<Biome> key(String path) {
        // All keys share the "drararia" namespace.
        return ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("drararia", path));
    }

    /**
     * Entry point for the biome registry during data generation: each register call pairs a key
     * with a freshly built Biome.
     */
    public static void bootstrap(BootstrapContext<Biome> ctx) {
        // getOrThrow on this lookup throws when a key is absent, so the placed features must be
        // registered before these biomes build.
        HolderGetter<PlacedFeature> placed = ctx.lookup(Registries.PLACED_FEATURE);
        HolderGetter<ConfiguredWorldCarver<?>> carvers = ctx.lookup(Registries.CONFIGURED_CARVER);

        // The four sea keys differ only in flora: MIST_SEA gets MUSHROOMS, DEEP_MIST_SEA gets
        // BARREN, MIST_SEA_FOREST gets MIRE and MIST_SEA_SWAMP gets GLOOM.
        ctx.register(MIST_SEA, mistSea(placed, carvers, SeaFlora.MUSHROOMS));
        ctx.register(DEEP_MIST_SEA, mistSea(placed, carvers, SeaFlora.BARREN));
        ctx.register(MIST_SEA_FOREST, mistSea(placed, carvers, SeaFlora.MIRE));
        ctx.register(MIST_SEA_SWAMP, mistSea(placed, carvers, SeaFlora.GLOOM));
        ctx.register(MIST_SHORE, mistShore(placed, carvers));
        // The two cosmic biomes differ only in their three colors and particle chance; 0.012
        // against 0.004 gives COSMIC_VEIL three times the reverse-portal particle density of
        // INVERSION.
        ctx.register(COSMIC_VEIL, cosmic(placed, carvers, 0x1A0B33, 0x07020F, 0x2B1150, 0.012f));
        ctx.register(INVERSION, cosmic(placed, carvers, 0x120A1F, 0x050208, 0x1C0A2E, 0.004f));
    }

    /**
     * Dark, empty biome: no generation features and no spawns, with the given fog, water fog and sky colors and
     * reverse-portal particles drifting in the air.
     */
    private static Biome cosmic(HolderGetter<PlacedFeature> placed, HolderGetter<ConfiguredWorldCarver<?>> carvers,
                                int fogColor, int waterFogColor, int skyColor, float particleChance) {
        // Nothing is added to this builder, so gen.build() yields empty feature and carver lists;
        // the lookups are passed only because the builder's constructor needs them.
        BiomeGenerationSettings.Builder gen = new BiomeGenerationSettings.Builder(placed, carvers);
        // Water, grass and foliage colors are fixed for both cosmic biomes; only the fog,
        // water-fog and sky colors and the particle chance come from the caller.
        return new Biome.BiomeBuilder()
                .hasPrecipitation(false)
                .temperature(0.5f)
                .downfall(0.0f)
                .specialEffects(new BiomeSpecialEffects.Builder()
                        .waterColor(0x3A1E6B)
                        .grassColorOverride(0x5A3E7A)
                        .foliageColorOverride(0x4A2E66)
                        .waterFogColor(waterFogColor)
                        .fogColor(fogColor)
                        .skyColor(skyColor)
                        .ambientParticle(new AmbientParticleSettings(
                                ParticleTypes.REVERSE_PORTAL,
                                particleChance))
                        .ambientMoodSound(AmbientMoodSettings.LEGACY_CAVE_SETTINGS)
                        .ambientLoopSound(SoundEvents.AMBIENT_SOUL_SAND_VALLEY_LOOP)
                        .build())
                .mobSpawnSettings(new MobSpawnSettings.Builder().build())
                .generationSettings(gen.build())
                .build();
    }

    /** Vegetation variants of the mist sea. */
    public enum SeaFlora { BARREN, MUSHROOMS, MIRE, GLOOM }

    /** Grass tint per flora variant. */
    private static int coralTint(SeaFlora flora) {
        // A switch expression over the enum with no default, so adding a SeaFlora constant fails
        // to compile here until it gets a tint.
        return switch (flora) {
            case BARREN -> 0xC98F5F;
            case MUSHROOMS -> 0xB7A9A8;
            case MIRE -> 0x86B75F;
            case GLOOM -> 0xA07FC6;
        };
    }

    /** Shore biome: stock underground features plus the shore ore veins, no vegetation and no spawns. */
    private static Biome mistShore(HolderGetter<PlacedFeature> placed,
                                   HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        // Same stock underground set as mistSea except addDefaultUndergroundVariety, which only
        // the sea variants add.
        BiomeGenerationSettings.Builder gen = new BiomeGenerationSettings.Builder(placed, carvers);

        BiomeDefaultFeatures.addDefaultCarversAndLakes(gen);
        BiomeDefaultFeatures.addDefaultCrystalFormations(gen);
        BiomeDefaultFeatures.addDefaultMonsterRoom(gen);
        BiomeDefaultFeatures.addDefaultSprings(gen);

        // The shore uses its own ore placements (the SHORE niobium and coal keys) in place of the
        // sea's niobium and basin ores.
        BiomeDefaultFeatures.addDefaultOres(gen);
        gen.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES,
                placed.getOrThrow(DraraRiaFeatures.ORE_NIOBIUM_SHORE_PLACED));
        gen.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES,
                placed.getOrThrow(DraraRiaFeatures.ORE_COAL_SHORE_PLACED));

        // Shares fog and sky colors with the sea biomes but has its own water colors, no grass
        // tint, no ambient loop and no spawns.
        return new Biome.BiomeBuilder()
                .hasPrecipitation(true)
                .temperature(0.4f)
                .downfall(0.3f)
                .specialEffects(new BiomeSpecialEffects.Builder()
                        .waterColor(0x3F76E4)
                        .fogColor(0xC0D8FF)
                        .waterFogColor(0x050533)
                        .skyColor(0x78A7FF)
                        .ambientMoodSound(AmbientMoodSettings.LEGACY_CAVE_SETTINGS)
                        .build())
                .mobSpawnSettings(new MobSpawnSettings.Builder().build())
                .generationSettings(gen.build())
                .build();
    }

    /**
     * Builds one sea variant. Every variant gets the same underground features, ores, acid lake,
     * spire, sculk contamination, corrupted coral and wall lichen. Flora then adds its own
     * vegetation and chooses the grass tint, while sounds and spawns are identical for all four.
     */
    private static Biome mistSea(HolderGetter<PlacedFeature> placed,
                                 HolderGetter<ConfiguredWorldCarver<?>> carvers, SeaFlora flora) {
        BiomeGenerationSettings.Builder gen = new BiomeGenerationSettings.Builder(placed, carvers);

        // Stock underground features.
        BiomeDefaultFeatures.addDefaultCarversAndLakes(gen);
        BiomeDefaultFeatures.addDefaultCrystalFormations(gen);
        BiomeDefaultFeatures.addDefaultMonsterRoom(gen);
        BiomeDefaultFeatures.addDefaultUndergroundVariety(gen);
        BiomeDefaultFeatures.addDefaultSprings(gen);

        // Base ores plus the mod's own ores.
        BiomeDefaultFeatures.addDefaultOres(gen);
        gen.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES,
                placed.getOrThrow(DraraRiaFeatures.ORE_NIOBIUM_PLACED));
        gen.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES,
                placed.getOrThrow(DraraRiaFeatures.BASIN_ORE_PLACED));

        // Added after addDefaultCarversAndLakes, so within the LAKES step the acid lake comes
        // after the stock lakes.
        gen.addFeature(GenerationStep.Decoration.LAKES,
                placed.getOrThrow(DraraRiaFeatures.ACID_LAKE_PLACED));
        gen.addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES,
                placed.getOrThrow(DraraRiaFeatures.CRYSTAL_SPIRE_PLACED));
        gen.addFeature(GenerationStep.Decoration.TOP_LAYER_MODIFICATION,
                placed.getOrThrow(DraraRiaFeatures.SCULK_CONTAMINATION_PLACED));
        // Decoration shared by every flora variant.
        gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                placed.getOrThrow(DraraRiaFeatures.CORRUPTED_CORAL_PLACED));
        // The shared decorations are added before the variant ones. Minecraft rejects a biome set
        // whose per-step feature orders conflict, so features used by several variants must keep
        // the same relative order in each.
        gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                placed.getOrThrow(DraraRiaFeatures.EMBER_LICHEN_WALL_PLACED));

        // A switch statement, unlike coralTint, so a new SeaFlora constant would still compile and
        // get only the shared decoration above.
        switch (flora) {
            // The sparse mire patch comes before the sparse gloom patch here, the same order
            // BARREN uses.
            case MUSHROOMS -> {
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.HUGE_MUSHROOMS_PLACED));
                // These vanilla keys go straight to addFeature, which resolves them through the
                // builder's own placed-feature lookup instead of an explicit getOrThrow.
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        VegetationPlacements.BROWN_MUSHROOM_TAIGA);
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        VegetationPlacements.RED_MUSHROOM_TAIGA);
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.MIRE_FUNGUS_PATCH_SPARSE_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.GLOOM_FUNGUS_PATCH_SPARSE_PLACED));
            }
            // The full mire set plus the sparse gloom patch as an accent; GLOOM mirrors this with
            // the two families swapped.
            case MIRE -> {
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.MIRE_FUNGI_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.MIRE_FUNGUS_PATCH_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.MIRE_ROOTS_PATCH_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.MIRE_SPROUTS_PATCH_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.MIRE_VINES_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.GLOOM_FUNGUS_PATCH_SPARSE_PLACED));
            }
            case GLOOM -> {
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.GLOOM_FUNGI_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.GLOOM_FUNGUS_PATCH_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.GLOOM_ROOTS_PATCH_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.GLOOM_SPROUTS_PATCH_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.GLOOM_VINES_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.MIRE_FUNGUS_PATCH_SPARSE_PLACED));
            }
            // Floor ember lichen on top of the shared wall lichen, plus both sparse fungus patches
            // and no dense fungi.
            case BARREN -> {
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.EMBER_LICHEN_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.MIRE_FUNGUS_PATCH_SPARSE_PLACED));
                gen.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
                        placed.getOrThrow(DraraRiaFeatures.GLOOM_FUNGUS_PATCH_SPARSE_PLACED));
            }
        }

        // The additions sound has a 0.0035 chance per tick, so on average it plays about once
        // every 286 ticks, roughly every 14 seconds at 20 ticks per second. Monster weights 5 and
        // 3 make FUNGAL_PURSUER the pick in 5 of 8 monster rolls, in groups of 1 to 2, while
        // MUCUS_STALKER always spawns alone. The mob charges give each mob a spawn cost of 1.0,
        // with budgets of 0.7, 0.5 and 0.12. A lower budget makes the spawner reject that mob
        // sooner near other charged mobs, so narwhals, in groups of 2 to 6, spread the widest.
        return new Biome.BiomeBuilder()
                .hasPrecipitation(true)
                .temperature(0.5f)
                .downfall(0.4f)
                .specialEffects(new BiomeSpecialEffects.Builder()
                        .waterColor(0xC8CCD2)
                        .waterFogColor(0xCED3DA)
                        .fogColor(0xC0D8FF)
                        .skyColor(0x78A7FF)
                        .grassColorOverride(coralTint(flora))
                        .ambientMoodSound(AmbientMoodSettings.LEGACY_CAVE_SETTINGS)
                        .ambientLoopSound(SoundEvents.AMBIENT_SOUL_SAND_VALLEY_LOOP)
                        .ambientAdditionsSound(new AmbientAdditionsSettings(
                                SoundEvents.AMBIENT_SOUL_SAND_VALLEY_ADDITIONS, 0.0035))
                        .build())
                .mobSpawnSettings(new MobSpawnSettings.Builder()
                        .addSpawn(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(
                                DraraRiaEntities.FUNGAL_PURSUER.get(), 5, 1, 2))
                        .addSpawn(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(
                                DraraRiaEntities.MUCUS_STALKER.get(), 3, 1, 1))
                        .addMobCharge(DraraRiaEntities.FUNGAL_PURSUER.get(), 1.0, 0.7)
                        .addMobCharge(DraraRiaEntities.MUCUS_STALKER.get(), 1.0, 0.5)
                        .addSpawn(MobCategory.CREATURE, new MobSpawnSettings.SpawnerData(
                                DraraRiaEntities.GHOST_NARWHAL.get(), 4, 2, 6))
                        .addMobCharge(DraraRiaEntities.GHOST_NARWHAL.get(), 1.0, 0.12)
                        .build())
                .generationSettings(gen.build())
                .build();
    }
}

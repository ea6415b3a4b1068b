/*
 * Registers a custom jigsaw structure type and uses it to replace the five vanilla village
 * structures during data generation. The deferred register holds the type entry, and the bootstrap
 * method writes the village structures into the structure registry through the bootstrap context.
 * Each village is built by one shared helper from a vanilla biome tag and start pool, so the five
 * entries differ only in key, tag and pool path.
 */
package com.drararia.worldgen;

import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Structure-type and structure registrations: the edge-aware jigsaw structure type,
 * and the vanilla villages re-registered with it.
 */
public final class DraraRiaStructures {

    /**
     * Structure types registered here get ids in the "drararia" namespace, such as
     * "drararia:edge_aware_jigsaw".
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "drararia");

    /**
     * The outer lambda is the deferred supplier and the inner lambda is the StructureType itself,
     * whose only job is to return the codec that reads and writes EdgeAwareJigsawStructure.
     */
    public static final Supplier<StructureType<EdgeAwareJigsawStructure>> EDGE_AWARE_JIGSAW =
            STRUCTURE_TYPES.register("edge_aware_jigsaw", () -> () -> EdgeAwareJigsawStructure.CODEC);

    private DraraRiaStructures() {}

    /** Registers edge-aware villages under the vanilla village keys. */
    public static void bootstrap(BootstrapContext<Structure> context) {
        // Both lookups throw through getOrThrow later if a tag or pool is absent, so a missing
        // vanilla entry fails the bootstrap.
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        HolderGetter<StructureTemplatePool> pools = context.lookup(Registries.TEMPLATE_POOL);
        // Registering under the vanilla BuiltinStructures keys replaces the stock village
        // definitions rather than adding new ones alongside them.
        registerVillage(context, biomes, pools, BuiltinStructures.VILLAGE_PLAINS,
                BiomeTags.HAS_VILLAGE_PLAINS, "village/plains/town_centers");
        registerVillage(context, biomes, pools, BuiltinStructures.VILLAGE_DESERT,
                BiomeTags.HAS_VILLAGE_DESERT, "village/desert/town_centers");
        registerVillage(context, biomes, pools, BuiltinStructures.VILLAGE_SAVANNA,
                BiomeTags.HAS_VILLAGE_SAVANNA, "village/savanna/town_centers");
        registerVillage(context, biomes, pools, BuiltinStructures.VILLAGE_SNOWY,
                BiomeTags.HAS_VILLAGE_SNOWY, "village/snowy/town_centers");
        registerVillage(context, biomes, pools, BuiltinStructures.VILLAGE_TAIGA,
                BiomeTags.HAS_VILLAGE_TAIGA, "village/taiga/town_centers");
    }

    private static void registerVillage(
            BootstrapContext<Structure> context, HolderGetter<Biome> biomes,
            HolderGetter<StructureTemplatePool> pools, ResourceKey<Structure> key,
            TagKey<Biome> biomeTag, String startPool) {
        // Structure settings use the village biome tag, no spawn overrides and the
        // surface-structures step, and TerrainAdjustment.BEARD_THIN blends the ground up under the
        // pieces.
        context.register(key, new EdgeAwareJigsawStructure(
                new Structure.StructureSettings(
                        biomes.getOrThrow(biomeTag),
                        Map.of(),
                        GenerationStep.Decoration.SURFACE_STRUCTURES,
                        TerrainAdjustment.BEARD_THIN),
                pools.getOrThrow(ResourceKey.create(Registries.TEMPLATE_POOL,
                        ResourceLocation.withDefaultNamespace(startPool))),
                6,
                Optional.of(Heightmap.Types.WORLD_SURFACE_WG),
                true,
                80));
    }
}

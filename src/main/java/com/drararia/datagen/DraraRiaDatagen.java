/*
 * Builds the datapack registry provider first because both optional providers take its registry
 * lookup, which holds these mod entries alongside the game's own, so the preview and slice tools
 * can resolve the mod's noise settings.
 */
package com.drararia.datagen;

import com.drararia.DraraRia;
import com.drararia.fluid.DraraRiaDamageTypes;
import com.drararia.item.DraraRiaEnchantments;
import com.drararia.worldgen.AbyssTerrain;
import com.drararia.worldgen.DraraRiaBiomes;
import com.drararia.worldgen.DraraRiaDimensions;
import com.drararia.worldgen.DraraRiaFeatures;
import com.drararia.worldgen.DraraRiaNoise;
import com.drararia.worldgen.DraraRiaStructures;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Registers the mod's data providers: the built-in datapack registries, and, when their flag files exist in the working
 * directory, the abyss preview and the terrain slices, each written to the directory named in its flag file.
 */
@EventBusSubscriber(modid = "drararia")
public final class DraraRiaDatagen {

    /**
     * Pairs each registry key with the bootstrap method that fills it; the datapack provider
     * writes these entries out and merges them into the lookup it exposes.
     */
    private static final RegistrySetBuilder REGISTRIES = new RegistrySetBuilder()
            .add(Registries.ENCHANTMENT, DraraRiaEnchantments::bootstrap)
            .add(Registries.DAMAGE_TYPE, DraraRiaDamageTypes::bootstrap)
            .add(Registries.CONFIGURED_FEATURE, DraraRiaFeatures::bootstrapConfigured)
            .add(Registries.PLACED_FEATURE, DraraRiaFeatures::bootstrapPlaced)
            .add(Registries.STRUCTURE, DraraRiaStructures::bootstrap)
            .add(Registries.BIOME, DraraRiaBiomes::bootstrap)
            .add(Registries.NOISE, AbyssTerrain::bootstrapNoises)
            .add(Registries.NOISE_SETTINGS, DraraRiaNoise::bootstrap)
            .add(Registries.DIMENSION_TYPE, DraraRiaDimensions::bootstrapTypes)
            .add(Registries.LEVEL_STEM, DraraRiaDimensions::bootstrap)
            .add(Registries.WORLD_PRESET, DraraRiaDimensions::bootstrapPresets);

    private DraraRiaDatagen() {
    }

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        // Only entries in these two namespaces are written as datapack files.
        DatapackBuiltinEntriesProvider entries = new DatapackBuiltinEntriesProvider(event.getGenerator().getPackOutput(), event.getLookupProvider(),
                REGISTRIES, Set.of("minecraft", "drararia"));
        // Added only when server data is requested, unlike the flag-gated providers below, which
        // are always added once their flag file exists.
        event.getGenerator().addProvider(event.includeServer(), entries);

        Path abyssFlag = Path.of("drararia-abyss.txt");
        if (Files.exists(abyssFlag)) {
            try {
                // The flag file's trimmed text is the output directory, so a trailing newline in
                // the file does not end up in the path.
                event.getGenerator().addProvider(true, new AbyssPreviewProvider(entries.getRegistryProvider(),
                        Path.of(Files.readString(abyssFlag).trim())));
            } catch (IOException e) {
                // A read failure only logs a warning; datagen goes on without the preview.
                DraraRia.LOGGER.warn("Couldn't read {}", abyssFlag.toAbsolutePath(), e);
            }
        }

        Path flag = Path.of("drararia-slices.txt");
        // Same pattern as the abyss flag: the file's presence enables the slice provider and its
        // trimmed contents name where it writes.
        if (Files.exists(flag)) {
            try {
                event.getGenerator().addProvider(true, new com.drararia.datagen.TerrainSliceProvider(entries.getRegistryProvider(),
                        java.nio.file.Path.of(Files.readString(flag).trim())));
            } catch (java.io.IOException e) {
                com.drararia.DraraRia.LOGGER.warn("Couldn't read {}", flag.toAbsolutePath(), e);
            }
        }
    }
}

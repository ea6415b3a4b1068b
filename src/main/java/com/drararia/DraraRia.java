/*
 * Mod entry class: its constructor registers the common and client config specs, runs client-only
 * setup on the physical client, attaches the mod's deferred registers to the mod event bus, and
 * adds listeners for entity attributes, spawn placements, default item components and common
 * setup. The chunk generator register gets its entry in the static initializer and is attached to
 * the bus in the constructor. Work in the common-setup listener is queued with enqueueWork, so it
 * runs after registration has finished.
 */
package com.drararia;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.block.MistLog;
import com.drararia.client.DraraRiaClientConfig;
import com.drararia.compat.DhGeneration;
import com.drararia.compat.DistantHorizonsCompat;
import com.drararia.config.DraraRiaConfig;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.effects.DraraRiaEffects;
import com.drararia.entity.EmberVermin;
import com.drararia.entity.FungalPursuer;
import com.drararia.entity.GhostNarwhal;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.entity.MistWarden;
import com.drararia.entity.MucusStalker;
import com.drararia.entity.VerminScavenger;
import com.drararia.entity.limitless.FigmentOfTheLimitless;
import com.drararia.entity.limitless.LimitlessTether;
import com.drararia.entity.limitless.StrayThought;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.gear.BeyondSmithingRecipe;
import com.drararia.gear.DraraRiaGear;
import com.drararia.gear.RespiratorItem;
import com.drararia.item.DraraRiaItems;
import com.drararia.item.MistyCartographyMenu;
import com.drararia.worldgen.BelowMistPlacement;
import com.drararia.worldgen.MistDensityFunctions;
import com.drararia.worldgen.DraraRiaChunkGenerator;
import com.drararia.worldgen.DraraRiaFeatures;
import com.drararia.worldgen.DraraRiaStructures;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.Unit;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mist Seas mod entry point: registers configs, registries and mod-bus listeners.
 */
@Mod(DraraRia.MOD_ID)
public final class DraraRia {
    public static final String MOD_ID = "drararia";
    public static final Logger LOGGER = LoggerFactory.getLogger("DraraRia");

    /**
     * Holds chunk generator codecs under the mod namespace, so the codec below is registered as
     * drararia:overworld.
     */
    private static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.CHUNK_GENERATOR, MOD_ID);

    static {
        // The entry is added when the class loads, which happens before the constructor attaches
        // this register to the bus; a deferred register only registers the entries it holds when
        // its registry event fires.
        CHUNK_GENERATORS.register("overworld", () -> DraraRiaChunkGenerator.CODEC);
    }

    public DraraRia(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, DraraRiaConfig.COMMON_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, DraraRiaConfig.CLIENT_SPEC);
        // Client config and Distant Horizons compat setup run only on the physical client, while
        // DhGeneration.init below runs on both client and server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            DraraRiaClientConfig.register(container);
            DistantHorizonsCompat.init();
        }
        DhGeneration.init();

        // Each register has to be attached while the mod is being constructed, before the registry
        // events fire, or its entries are never registered.
        CHUNK_GENERATORS.register(modBus);
        MistDensityFunctions.TYPES.register(modBus);
        DraraRiaAttachments.ATTACHMENTS.register(modBus);
        DraraRiaEffects.EFFECTS.register(modBus);
        DraraRiaGear.ARMOR_MATERIALS.register(modBus);
        DraraRiaGear.DATA_COMPONENTS.register(modBus);
        DraraRiaFluids.FLUID_TYPES.register(modBus);
        DraraRiaFluids.FLUIDS.register(modBus);
        DraraRiaBlocks.BLOCKS.register(modBus);
        DraraRiaBlocks.BLOCK_ENTITIES.register(modBus);
        DraraRiaBlocks.POIS.register(modBus);
        DraraRiaItems.ITEMS.register(modBus);
        BeyondSmithingRecipe.SERIALIZERS.register(modBus);
        DraraRiaItems.TABS.register(modBus);
        MistyCartographyMenu.MENUS.register(modBus);
        DraraRiaFeatures.FEATURE_TYPES.register(modBus);
        BelowMistPlacement.TYPES.register(modBus);
        DraraRiaStructures.STRUCTURE_TYPES.register(modBus);
        DraraRiaEntities.ENTITY_TYPES.register(modBus);

        // Builds an attribute map from each mob's createAttributes builder; a new mob type added
        // to DraraRiaEntities needs its own put here.
        modBus.addListener((EntityAttributeCreationEvent event) -> {
            event.put(DraraRiaEntities.FUNGAL_PURSUER.get(), FungalPursuer.createAttributes().build());
            event.put(DraraRiaEntities.MUCUS_STALKER.get(), MucusStalker.createAttributes().build());
            event.put(DraraRiaEntities.MIST_WARDEN.get(), MistWarden.createAttributes().build());
            event.put(DraraRiaEntities.GHOST_NARWHAL.get(), GhostNarwhal.createAttributes().build());
            event.put(DraraRiaEntities.EMBER_VERMIN.get(), EmberVermin.createAttributes().build());
            event.put(DraraRiaEntities.VERMIN_SCAVENGER.get(), VerminScavenger.createAttributes().build());
            event.put(DraraRiaEntities.FIGMENT_OF_THE_LIMITLESS.get(), FigmentOfTheLimitless.createAttributes().build());
            event.put(DraraRiaEntities.STRAY_THOUGHT.get(), StrayThought.createAttributes().build());
            event.put(DraraRiaEntities.LIMITLESS_TETHER.get(), LimitlessTether.createAttributes().build());
        });
        // Spawn placement rules are registered by DraraRiaEntities itself.
        modBus.addListener(DraraRiaEntities::registerSpawnPlacements);

        // the Sygil of Beyond is epic rarity and fire resistant by default; a respirator starts
        // with a full filter
        modBus.addListener((ModifyDefaultComponentsEvent event) -> {
            // Changing the item's default components makes every new stack of it carry these
            // values without any per-stack code.
            event.modify(DraraRiaItems.SYGIL_OF_BEYOND, builder -> builder
                    .set(DataComponents.RARITY, Rarity.EPIC)
                    .set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE));
            // A freshly made respirator stack starts with its filter component set to
            // FILTER_CAPACITY.
            event.modify(DraraRiaItems.LEATHER_RESPIRATOR,
                    builder -> builder.set(DraraRiaGear.FILTER.get(), RespiratorItem.FILTER_CAPACITY));
        });

        // both roses can be placed in flower pots
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            // Blocks.FLOWER_POT is declared as a plain Block, so it is cast to reach addPlant,
            // which maps a plant's registry key to its potted block supplier.
            FlowerPotBlock pot = (FlowerPotBlock) Blocks.FLOWER_POT;
            pot.addPlant(BuiltInRegistries.BLOCK.getKey(DraraRiaBlocks.PURIFIED_ROSE.get()),
                    DraraRiaBlocks.POTTED_PURIFIED_ROSE);
            pot.addPlant(BuiltInRegistries.BLOCK.getKey(DraraRiaBlocks.MIST_ROSE.get()),
                    DraraRiaBlocks.POTTED_MIST_ROSE);
            // Registration is done, so the mist fluid exists: mistlogged vanilla states re-cache
            // their fluid state now.
            MistLog.refreshVanillaMistlogged();
        }));

        // Logged once construction ends, when the listeners are attached but none of them have run
        // yet.
        LOGGER.info("Mist Seas initialized");
    }
}

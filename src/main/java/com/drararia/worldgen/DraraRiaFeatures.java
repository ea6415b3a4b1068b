/*
 * Declares the mod's world-generation feature types and the resource keys, configured features and
 * placed features built from them for data generation. Feature types are registered lazily through
 * one deferred register, and their Suppliers are read inside bootstrapConfigured. That method
 * pairs each configured key with a feature type and a configuration, mixing mod types with vanilla
 * ones such as ore, lake, random patch and huge fungus. bootstrapPlaced then looks each configured
 * feature up by key and wraps it in placement modifiers that set how many attempts a chunk gets,
 * where and at which height they land, and which biomes keep them. Because placed entries resolve
 * configured ones with getOrThrow, every configured key they name must be registered by
 * bootstrapConfigured or exist in vanilla.
 */
package com.drararia.worldgen;

import com.drararia.block.DraraRiaBlocks;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.data.worldgen.features.OreFeatures;
import net.minecraft.data.worldgen.features.VegetationFeatures;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.HugeFungusConfiguration;
import net.minecraft.world.level.levelgen.feature.LakeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.GeodeConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.MultifaceGrowthConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's feature types and supplies the data-generation bootstrap for configured and
 * placed features. Every key is in the "drararia" namespace, the same one FEATURE_TYPES registers
 * under.
 */
public final class DraraRiaFeatures {

    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private DraraRiaFeatures() {}

    /**
     * Holds every feature type below in the feature registry. Its entries are created only once
     * this register is attached to the mod event bus, and the Suppliers it returns resolve only
     * after that. The bootstrap methods call get() on them, so they depend on registration having
     * happened first.
     */
    public static final DeferredRegister<Feature<?>> FEATURE_TYPES =
            DeferredRegister.create(Registries.FEATURE, "drararia");

    /**
     * Mod types with no settings decode NoneFeatureConfiguration.CODEC, and bootstrapConfigured
     * pairs them with NoneFeatureConfiguration.INSTANCE, so nothing per instance can be set from
     * data.
     */
    public static final Supplier<CrystalSpireFeature> CRYSTAL_SPIRE_TYPE =
            FEATURE_TYPES.register("crystal_spire", () -> new CrystalSpireFeature(NoneFeatureConfiguration.CODEC));
    public static final Supplier<SculkContaminationFeature> SCULK_CONTAMINATION_TYPE =
            FEATURE_TYPES.register("sculk_contamination",
                    () -> new SculkContaminationFeature(NoneFeatureConfiguration.CODEC));
    public static final Supplier<ShoreCrustFeature> SHORE_CRUST_TYPE =
            FEATURE_TYPES.register("shore_crust", () -> new ShoreCrustFeature(NoneFeatureConfiguration.CODEC));
    /**
     * Decodes its own Config record; bootstrapConfigured builds two configured features from this
     * one type, differing only in the block states.
     */
    public static final Supplier<MistVinesFeature> MIST_VINES_TYPE =
            FEATURE_TYPES.register("mist_vines", () -> new MistVinesFeature(MistVinesFeature.Config.CODEC));
    /**
     * Both lichen types decode the vanilla MultifaceGrowthConfiguration, so one configuration
     * shape serves either.
     */
    public static final Supplier<MistLichenFeature> MIST_LICHEN_TYPE =
            FEATURE_TYPES.register("mist_lichen", () -> new MistLichenFeature(MultifaceGrowthConfiguration.CODEC));
    /**
     * The floor and wall ember lichen configured features are both built on this type, each with
     * its own MultifaceGrowthConfiguration.
     */
    public static final Supplier<MistLichenVeinFeature> MIST_LICHEN_VEIN_TYPE =
            FEATURE_TYPES.register("mist_lichen_vein", () -> new MistLichenVeinFeature(MultifaceGrowthConfiguration.CODEC));
    public static final Supplier<DeadCoralFeature> DEAD_CORAL_TYPE =
            FEATURE_TYPES.register("dead_coral", () -> new DeadCoralFeature(NoneFeatureConfiguration.CODEC));
    public static final Supplier<BasinOreFeature> BASIN_ORE_TYPE =
            FEATURE_TYPES.register("basin_ore", () -> new BasinOreFeature(NoneFeatureConfiguration.CODEC));

    public static final Supplier<CorruptedCoralFeature> CORRUPTED_CORAL_TYPE =
            FEATURE_TYPES.register("corrupted_coral", () -> new CorruptedCoralFeature(NoneFeatureConfiguration.CODEC));
    /**
     * Shares the vanilla HugeFungusConfiguration codec, which lets one configuration record serve
     * both this type and Feature.HUGE_FUNGUS in registerHugeFungus.
     */
    public static final Supplier<MistHugeFungusFeature> HUGE_FUNGUS_TYPE =
            FEATURE_TYPES.register("huge_fungus", () -> new MistHugeFungusFeature(HugeFungusConfiguration.CODEC));
    /**
     * Decodes the vanilla GeodeConfiguration, so geode settings in the vanilla format can be read
     * by this type.
     */
    public static final Supplier<MistGeodeFeature> GEODE_TYPE =
            FEATURE_TYPES.register("geode", () -> new MistGeodeFeature(GeodeConfiguration.CODEC));

    /**
     * Configured and placed keys for the same feature share a path. They live in different
     * registries, so "crystal_spire" names one entry in each without clashing.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> CRYSTAL_SPIRE =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("crystal_spire"));
    public static final ResourceKey<PlacedFeature> CRYSTAL_SPIRE_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("crystal_spire"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> SCULK_CONTAMINATION =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("sculk_contamination"));
    public static final ResourceKey<PlacedFeature> SCULK_CONTAMINATION_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("sculk_contamination"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> SHORE_CRUST =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("shore_crust"));
    public static final ResourceKey<PlacedFeature> SHORE_CRUST_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("shore_crust"));

    /**
     * Has no configured key of its own: bootstrapPlaced wraps the vanilla mushroom-island
     * vegetation feature under this mod key.
     */
    public static final ResourceKey<PlacedFeature> HUGE_MUSHROOMS_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("huge_mushrooms"));

    /**
     * Backs two placed features, ORE_NIOBIUM_PLACED and ORE_NIOBIUM_SHORE_PLACED, which share one
     * vein configuration but differ in count and height range.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_NIOBIUM =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("ore_niobium"));
    public static final ResourceKey<PlacedFeature> ORE_NIOBIUM_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("ore_niobium"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> ACID_LAKE =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("acid_lake"));
    public static final ResourceKey<PlacedFeature> ACID_LAKE_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("acid_lake"));

    /**
     * Each fungus kind has a planted and a natural configured feature; only the natural keys are
     * wrapped by placed features in bootstrapPlaced.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> HUGE_MIRE_FUNGUS_PLANTED =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("huge_mire_fungus_planted"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> HUGE_MIRE_FUNGUS =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("huge_mire_fungus"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> HUGE_GLOOM_FUNGUS_PLANTED =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("huge_gloom_fungus_planted"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> HUGE_GLOOM_FUNGUS =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("huge_gloom_fungus"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> MIRE_FUNGUS_PATCH =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("mire_fungus_patch"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> GLOOM_FUNGUS_PATCH =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("gloom_fungus_patch"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> GLOOM_ROOTS_PATCH =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("gloom_roots_patch"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> MIRE_ROOTS_PATCH =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("mire_roots_patch"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> MIRE_SPROUTS_PATCH =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("mire_sprouts_patch"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> GLOOM_SPROUTS_PATCH =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("gloom_sprouts_patch"));
    /**
     * Vine column keys end in _column while their placed keys drop it, so MIRE_VINES_COLUMN is
     * placed under "mire_vines".
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> MIRE_VINES_COLUMN =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("mire_vines_column"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> GLOOM_VINES_COLUMN =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("gloom_vines_column"));
    public static final ResourceKey<PlacedFeature> MIRE_VINES_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("mire_vines"));
    public static final ResourceKey<PlacedFeature> GLOOM_VINES_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("gloom_vines"));
    /**
     * The floor and wall lichen growths are separate configured features with separate placed
     * keys, so each can be placed with its own count and height.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> EMBER_LICHEN_GROWTH =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("ember_lichen_growth"));
    public static final ResourceKey<PlacedFeature> EMBER_LICHEN_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("ember_lichen"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> EMBER_LICHEN_WALL_GROWTH =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("ember_lichen_wall_growth"));
    public static final ResourceKey<PlacedFeature> EMBER_LICHEN_WALL_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("ember_lichen_wall"));
    public static final ResourceKey<ConfiguredFeature<?, ?>> DEAD_CORAL =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("dead_coral"));
    public static final ResourceKey<PlacedFeature> DEAD_CORAL_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("dead_coral"));

    /**
     * Placed keys for the natural huge fungi; their paths ("mire_fungi", "gloom_fungi") differ
     * from those of the configured keys they point at.
     */
    public static final ResourceKey<PlacedFeature> MIRE_FUNGI_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("mire_fungi"));
    public static final ResourceKey<PlacedFeature> GLOOM_FUNGI_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("gloom_fungi"));
    public static final ResourceKey<PlacedFeature> MIRE_FUNGUS_PATCH_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("mire_fungus_patch"));
    public static final ResourceKey<PlacedFeature> GLOOM_FUNGUS_PATCH_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("gloom_fungus_patch"));
    public static final ResourceKey<PlacedFeature> GLOOM_ROOTS_PATCH_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("gloom_roots_patch"));
    public static final ResourceKey<PlacedFeature> MIRE_ROOTS_PATCH_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("mire_roots_patch"));
    public static final ResourceKey<PlacedFeature> MIRE_SPROUTS_PATCH_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("mire_sprouts_patch"));
    public static final ResourceKey<PlacedFeature> GLOOM_SPROUTS_PATCH_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("gloom_sprouts_patch"));
    /**
     * Sparse variants reuse the same configured patch as the dense ones and differ only in
     * placement: a rarity filter instead of a per-chunk count.
     */
    public static final ResourceKey<PlacedFeature> MIRE_FUNGUS_PATCH_SPARSE_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("mire_fungus_patch_sparse"));
    public static final ResourceKey<PlacedFeature> GLOOM_FUNGUS_PATCH_SPARSE_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("gloom_fungus_patch_sparse"));

    public static final ResourceKey<ConfiguredFeature<?, ?>> BASIN_ORE =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("basin_ore"));
    public static final ResourceKey<PlacedFeature> BASIN_ORE_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("basin_ore"));

    public static final ResourceKey<ConfiguredFeature<?, ?>> CORRUPTED_CORAL =
            ResourceKey.create(Registries.CONFIGURED_FEATURE, rl("corrupted_coral"));
    public static final ResourceKey<PlacedFeature> CORRUPTED_CORAL_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("corrupted_coral"));

    /**
     * Shore ore placements: one reuses ORE_NIOBIUM, the other the vanilla ORE_COAL configured
     * feature, so neither has a configured key in this class.
     */
    public static final ResourceKey<PlacedFeature> ORE_NIOBIUM_SHORE_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("ore_niobium_shore"));
    public static final ResourceKey<PlacedFeature> ORE_COAL_SHORE_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, rl("ore_coal_shore"));

    /**
     * Builds a location in the mod namespace. fromNamespaceAndPath throws if the path holds
     * characters a resource location does not allow, and since every key field calls this, that
     * would fail class initialisation.
     */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("drararia", path);
    }

    /**
     * Lists the blocks ember lichen may attach to; both lichen configurations pass it as their
     * canBePlacedOn set. Vanilla blocks are wrapped through their built-in registry holders.
     * POROUS_STONE is resolved with get(), so this must run after the mod's blocks are registered.
     * A new set is built on each call.
     */
    private static HolderSet<Block> lichenGround() {
        return HolderSet.direct(Block::builtInRegistryHolder,
                Blocks.MUD,
                Blocks.STONE,
                Blocks.COBBLESTONE,
                Blocks.DEEPSLATE,
                Blocks.TUFF,
                Blocks.ANDESITE,
                Blocks.DIORITE,
                Blocks.GRANITE,
                Blocks.CALCITE,
                Blocks.DRIPSTONE_BLOCK,
                Blocks.GRAVEL,
                Blocks.DIRT,
                Blocks.CLAY,
                Blocks.SAND,
                DraraRiaBlocks.POROUS_STONE.get());
    }

    /**
     * Returns the block's default state as is. Every random patch below passes its plant block
     * through this before wrapping it in a state provider, so the patches place default states.
     */
    private static BlockState mistlogged(Block block) {

        return block.defaultBlockState();
    }

    /**
     * Registers every configured feature of the mod for data generation. Custom types and mod
     * blocks are read through their Suppliers, so this runs only after FEATURE_TYPES and the block
     * register have been populated.
     */
    public static void bootstrapConfigured(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // Both targets place the same niobium ore state. One replaces blocks in the stone
        // ore-replaceable tag and the other blocks in the deepslate tag, so a vein crossing the
        // stone/deepslate boundary still places the same ore.
        List<OreConfiguration.TargetBlockState> targets = List.of(
                OreConfiguration.target(new TagMatchTest(BlockTags.STONE_ORE_REPLACEABLES),
                        DraraRiaBlocks.NIOBIUM_ORE.get().defaultBlockState()),
                OreConfiguration.target(new TagMatchTest(BlockTags.DEEPSLATE_ORE_REPLACEABLES),
                        DraraRiaBlocks.NIOBIUM_ORE.get().defaultBlockState())
        );
        // The 6 is the vein size handed to the vanilla ore feature; both niobium placed features
        // read this one configuration.
        context.register(ORE_NIOBIUM, new ConfiguredFeature<>(Feature.ORE, new OreConfiguration(targets, 6)));
        // Vanilla lake with acid as the fluid and deepslate as the barrier block.
        context.register(ACID_LAKE, new ConfiguredFeature<>(Feature.LAKE,
                new LakeFeature.Configuration(BlockStateProvider.simple(DraraRiaBlocks.ACID.get().defaultBlockState()),
                        BlockStateProvider.simple(Blocks.DEEPSLATE.defaultBlockState()))));

        // These three mod types carry no settings, so they get the shared
        // NoneFeatureConfiguration.INSTANCE.
        context.register(CRYSTAL_SPIRE, new ConfiguredFeature<>(CRYSTAL_SPIRE_TYPE.get(), NoneFeatureConfiguration.INSTANCE));
        context.register(SCULK_CONTAMINATION,
                new ConfiguredFeature<>(SCULK_CONTAMINATION_TYPE.get(), NoneFeatureConfiguration.INSTANCE));
        context.register(SHORE_CRUST, new ConfiguredFeature<>(SHORE_CRUST_TYPE.get(), NoneFeatureConfiguration.INSTANCE));

        // Four huge fungus variants: mire and gloom, each planted (true) and natural (false). Both
        // variants of a kind use the same nylium, stem and wart blocks.
        registerHugeFungus(context, HUGE_MIRE_FUNGUS_PLANTED,
                DraraRiaBlocks.MIRE_NYLIUM.get(), DraraRiaBlocks.MIRE_STEM.get(), DraraRiaBlocks.MIRE_WART_BLOCK.get(), true);
        registerHugeFungus(context, HUGE_MIRE_FUNGUS,
                DraraRiaBlocks.MIRE_NYLIUM.get(), DraraRiaBlocks.MIRE_STEM.get(), DraraRiaBlocks.MIRE_WART_BLOCK.get(), false);
        registerHugeFungus(context, HUGE_GLOOM_FUNGUS_PLANTED,
                DraraRiaBlocks.GLOOM_NYLIUM.get(), DraraRiaBlocks.GLOOM_STEM.get(), DraraRiaBlocks.GLOOM_WART_BLOCK.get(), true);
        registerHugeFungus(context, HUGE_GLOOM_FUNGUS,
                DraraRiaBlocks.GLOOM_NYLIUM.get(), DraraRiaBlocks.GLOOM_STEM.get(), DraraRiaBlocks.GLOOM_WART_BLOCK.get(), false);

        // Random patch of 24 tries, each placing the fungus block only where
        // BlockPredicate.replaceable() accepts the target position, so existing solid blocks are
        // not overwritten.
        context.register(MIRE_FUNGUS_PATCH, new ConfiguredFeature<>(Feature.RANDOM_PATCH,
                FeatureUtils.simpleRandomPatchConfiguration(24, PlacementUtils.filtered(Feature.SIMPLE_BLOCK,
                        new SimpleBlockConfiguration(BlockStateProvider.simple(
                                mistlogged(DraraRiaBlocks.MIRE_FUNGUS.get()))),
                        BlockPredicate.replaceable()))));
        context.register(GLOOM_FUNGUS_PATCH, new ConfiguredFeature<>(Feature.RANDOM_PATCH,
                FeatureUtils.simpleRandomPatchConfiguration(24, PlacementUtils.filtered(Feature.SIMPLE_BLOCK,
                        new SimpleBlockConfiguration(BlockStateProvider.simple(
                                mistlogged(DraraRiaBlocks.GLOOM_FUNGUS.get()))),
                        BlockPredicate.replaceable()))));

        // Root patches use 32 tries, more than the 24 of the fungus and sprout patches, with the
        // same replaceable-only filter.
        context.register(GLOOM_ROOTS_PATCH, new ConfiguredFeature<>(Feature.RANDOM_PATCH,
                FeatureUtils.simpleRandomPatchConfiguration(32, PlacementUtils.filtered(Feature.SIMPLE_BLOCK,
                        new SimpleBlockConfiguration(BlockStateProvider.simple(
                                mistlogged(DraraRiaBlocks.GLOOM_ROOTS.get()))),
                        BlockPredicate.replaceable()))));
        context.register(MIRE_ROOTS_PATCH, new ConfiguredFeature<>(Feature.RANDOM_PATCH,
                FeatureUtils.simpleRandomPatchConfiguration(32, PlacementUtils.filtered(Feature.SIMPLE_BLOCK,
                        new SimpleBlockConfiguration(BlockStateProvider.simple(
                                mistlogged(DraraRiaBlocks.MIRE_ROOTS.get()))),
                        BlockPredicate.replaceable()))));

        // Sprout patches mirror the fungus patches: 24 tries and the same filter, differing only
        // in the block placed.
        context.register(MIRE_SPROUTS_PATCH, new ConfiguredFeature<>(Feature.RANDOM_PATCH,
                FeatureUtils.simpleRandomPatchConfiguration(24, PlacementUtils.filtered(Feature.SIMPLE_BLOCK,
                        new SimpleBlockConfiguration(BlockStateProvider.simple(
                                mistlogged(DraraRiaBlocks.MIRE_SPROUTS.get()))),
                        BlockPredicate.replaceable()))));
        context.register(GLOOM_SPROUTS_PATCH, new ConfiguredFeature<>(Feature.RANDOM_PATCH,
                FeatureUtils.simpleRandomPatchConfiguration(24, PlacementUtils.filtered(Feature.SIMPLE_BLOCK,
                        new SimpleBlockConfiguration(BlockStateProvider.simple(
                                mistlogged(DraraRiaBlocks.GLOOM_SPROUTS.get()))),
                        BlockPredicate.replaceable()))));

        // Both vine columns use one type and the same two integers (8 and 16). Only the states
        // differ: the first comes from the *_VINES block and the second from its *_VINES_PLANT
        // block.
        context.register(MIRE_VINES_COLUMN, new ConfiguredFeature<>(MIST_VINES_TYPE.get(),
                new MistVinesFeature.Config(DraraRiaBlocks.MIRE_VINES.get().defaultBlockState(),
                        DraraRiaBlocks.MIRE_VINES_PLANT.get().defaultBlockState(), 8, 16)));
        context.register(GLOOM_VINES_COLUMN, new ConfiguredFeature<>(MIST_VINES_TYPE.get(),
                new MistVinesFeature.Config(DraraRiaBlocks.GLOOM_VINES.get().defaultBlockState(),
                        DraraRiaBlocks.GLOOM_VINES_PLANT.get().defaultBlockState(), 8, 16)));

        // Floor growth has search range 12 and may be placed on floors but not on ceilings or
        // walls. Its spread chance is 0, and it attaches only to blocks from lichenGround(). The
        // cast throws ClassCastException during bootstrap if EMBER_LICHEN is not a MultifaceBlock.
        context.register(EMBER_LICHEN_GROWTH, new ConfiguredFeature<>(MIST_LICHEN_VEIN_TYPE.get(),
                new MultifaceGrowthConfiguration(
                        (MultifaceBlock) DraraRiaBlocks.EMBER_LICHEN.get(),
                        12,
                        true,
                        false,
                        false,
                        0f,
                        lichenGround())));
        // Wall growth has search range 14 and allows only walls, with floor and ceiling false. It
        // keeps the same spread chance of 0 and the same ground blocks, and bootstrapPlaced gives
        // it its own height range.
        context.register(EMBER_LICHEN_WALL_GROWTH, new ConfiguredFeature<>(MIST_LICHEN_VEIN_TYPE.get(),
                new MultifaceGrowthConfiguration(
                        (MultifaceBlock) DraraRiaBlocks.EMBER_LICHEN.get(),
                        14,
                        false,
                        false,
                        true,
                        0f,
                        lichenGround())));
        // Remaining mod types with no settings, each bound to NoneFeatureConfiguration.INSTANCE.
        context.register(DEAD_CORAL, new ConfiguredFeature<>(DEAD_CORAL_TYPE.get(), NoneFeatureConfiguration.INSTANCE));
        context.register(BASIN_ORE,
                new ConfiguredFeature<>(BASIN_ORE_TYPE.get(), NoneFeatureConfiguration.INSTANCE));

        context.register(CORRUPTED_CORAL,
                new ConfiguredFeature<>(CORRUPTED_CORAL_TYPE.get(), NoneFeatureConfiguration.INSTANCE));
    }

    /**
     * Registers one huge fungus configuration under key. The same boolean picks the feature type
     * and fills the planted field of the configuration, so the two never disagree. Every variant
     * uses MISTY_LIGHT as the decoration state and lets the fungus replace only blocks that
     * BlockPredicate.replaceable() accepts.
     */
    private static void registerHugeFungus(
            BootstrapContext<ConfiguredFeature<?, ?>> context,
            ResourceKey<ConfiguredFeature<?, ?>> key,
            Block nylium, Block stem, Block wart,
            boolean planted) {
        // Planted variants use the vanilla huge fungus feature, natural ones the mod's own type.
        context.register(key, new ConfiguredFeature<>(
                planted ? Feature.HUGE_FUNGUS : HUGE_FUNGUS_TYPE.get(),
                new HugeFungusConfiguration(
                        nylium.defaultBlockState(),
                        stem.defaultBlockState(),
                        wart.defaultBlockState(),
                        DraraRiaBlocks.MISTY_LIGHT.get().defaultBlockState(),
                        BlockPredicate.replaceable(),
                        planted)));
    }

    /**
     * Registers each placed feature by wrapping a configured feature with its placement modifiers.
     * Modifiers run in list order, each turning a position into zero or more positions for the
     * next. Every list here ends with BiomeFilter, so a position survives only if its biome lists
     * this placed feature. getOrThrow fails the bootstrap when a named configured key was never
     * registered.
     */
    public static void bootstrapPlaced(BootstrapContext<PlacedFeature> context) {
        // Lookup into the configured-feature registry, used for mod and vanilla keys alike.
        HolderGetter<ConfiguredFeature<?, ?>> configured = context.lookup(Registries.CONFIGURED_FEATURE);
        // Gives 10 attempts per chunk, each moved to a random x/z in the chunk. Each gets a y
        // picked uniformly from -60 to 28 inclusive, which is 89 possible heights.
        context.register(ORE_NIOBIUM_PLACED, new PlacedFeature(
                configured.getOrThrow(ORE_NIOBIUM),
                List.of(
                        CountPlacement.of(10),
                        InSquarePlacement.spread(),
                        HeightRangePlacement.uniform(VerticalAnchor.absolute(-60), VerticalAnchor.absolute(28)),
                        BiomeFilter.biome())));
        // Shore variant of the same vein with only 3 attempts per chunk, spread over -60 to 200, a
        // range of 261 heights, so veins are rarer but reach much higher.
        context.register(ORE_NIOBIUM_SHORE_PLACED, new PlacedFeature(
                configured.getOrThrow(ORE_NIOBIUM),
                List.of(
                        CountPlacement.of(3),
                        InSquarePlacement.spread(),
                        HeightRangePlacement.uniform(VerticalAnchor.absolute(-60), VerticalAnchor.absolute(200)),
                        BiomeFilter.biome())));
        // Reuses the vanilla coal vein with 6 attempts per chunk over the same -60 to 200 range as
        // the shore niobium.
        context.register(ORE_COAL_SHORE_PLACED, new PlacedFeature(
                configured.getOrThrow(OreFeatures.ORE_COAL),
                List.of(
                        CountPlacement.of(6),
                        InSquarePlacement.spread(),
                        HeightRangePlacement.uniform(VerticalAnchor.absolute(-60), VerticalAnchor.absolute(200)),
                        BiomeFilter.biome())));
        // RarityFilter keeps a chunk with probability 1/6, so on average there is one acid lake
        // attempt every 6 chunks. Each attempt is then moved to a random column and onto its top
        // solid surface.
        context.register(ACID_LAKE_PLACED, new PlacedFeature(
                configured.getOrThrow(ACID_LAKE),
                List.of(
                        RarityFilter.onAverageOnceEvery(6),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BiomeFilter.biome())));
        // With only a biome filter, these three run once per chunk at the unshifted chunk origin,
        // so choosing where to build is left to the feature types themselves.
        context.register(CRYSTAL_SPIRE_PLACED, new PlacedFeature(
                configured.getOrThrow(CRYSTAL_SPIRE),
                List.of(BiomeFilter.biome())));
        context.register(SCULK_CONTAMINATION_PLACED, new PlacedFeature(
                configured.getOrThrow(SCULK_CONTAMINATION),
                List.of(BiomeFilter.biome())));
        context.register(SHORE_CRUST_PLACED, new PlacedFeature(
                configured.getOrThrow(SHORE_CRUST),
                List.of(BiomeFilter.biome())));
        // Gives 4 natural mire fungus attempts per chunk, each on the top solid surface of a
        // random column; the gloom placement below matches it.
        context.register(MIRE_FUNGI_PLACED, new PlacedFeature(
                configured.getOrThrow(HUGE_MIRE_FUNGUS),
                List.of(
                        CountPlacement.of(4),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BiomeFilter.biome())));
        context.register(GLOOM_FUNGI_PLACED, new PlacedFeature(
                configured.getOrThrow(HUGE_GLOOM_FUNGUS),
                List.of(
                        CountPlacement.of(4),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BiomeFilter.biome())));

        // With no count modifier, this makes one attempt per chunk.
        // BelowMistPlacement.withHeadroom sits after the heightmap step, so it receives the
        // surface position; its argument is 16 here against 4 for the small plant patches.
        context.register(HUGE_MUSHROOMS_PLACED, new PlacedFeature(
                configured.getOrThrow(VegetationFeatures.MUSHROOM_ISLAND_VEGETATION),
                List.of(
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BelowMistPlacement.withHeadroom(16),
                        BiomeFilter.biome())));

        // Dense patches run a fixed count per chunk, then surface, then BelowMistPlacement with
        // headroom 4, then biome. Each attempt itself runs a 24-try random patch, so 2 attempts
        // give up to 48 placement tries per chunk.
        context.register(MIRE_FUNGUS_PATCH_PLACED, new PlacedFeature(
                configured.getOrThrow(MIRE_FUNGUS_PATCH),
                List.of(
                        CountPlacement.of(2),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BelowMistPlacement.withHeadroom(4),
                        BiomeFilter.biome())));
        context.register(GLOOM_FUNGUS_PATCH_PLACED, new PlacedFeature(
                configured.getOrThrow(GLOOM_FUNGUS_PATCH),
                List.of(
                        CountPlacement.of(2),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BelowMistPlacement.withHeadroom(4),
                        BiomeFilter.biome())));
        // Root patches get 3 attempts, and with 32 tries each that is up to 96 tries per chunk.
        context.register(GLOOM_ROOTS_PATCH_PLACED, new PlacedFeature(
                configured.getOrThrow(GLOOM_ROOTS_PATCH),
                List.of(
                        CountPlacement.of(3),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BelowMistPlacement.withHeadroom(4),
                        BiomeFilter.biome())));
        context.register(MIRE_ROOTS_PATCH_PLACED, new PlacedFeature(
                configured.getOrThrow(MIRE_ROOTS_PATCH),
                List.of(
                        CountPlacement.of(3),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BelowMistPlacement.withHeadroom(4),
                        BiomeFilter.biome())));
        // Sprouts use the same 2 attempts and headroom as the fungus patches.
        context.register(MIRE_SPROUTS_PATCH_PLACED, new PlacedFeature(
                configured.getOrThrow(MIRE_SPROUTS_PATCH),
                List.of(
                        CountPlacement.of(2),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BelowMistPlacement.withHeadroom(4),
                        BiomeFilter.biome())));
        context.register(GLOOM_SPROUTS_PATCH_PLACED, new PlacedFeature(
                configured.getOrThrow(GLOOM_SPROUTS_PATCH),
                List.of(
                        CountPlacement.of(2),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BelowMistPlacement.withHeadroom(4),
                        BiomeFilter.biome())));

        // Uses the same MIRE_FUNGUS_PATCH as the dense placement, but is kept in about one chunk
        // in 7 instead of running 2 attempts in every chunk.
        context.register(MIRE_FUNGUS_PATCH_SPARSE_PLACED, new PlacedFeature(
                configured.getOrThrow(MIRE_FUNGUS_PATCH),
                List.of(
                        RarityFilter.onAverageOnceEvery(7),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BelowMistPlacement.withHeadroom(4),
                        BiomeFilter.biome())));
        context.register(GLOOM_FUNGUS_PATCH_SPARSE_PLACED, new PlacedFeature(
                configured.getOrThrow(GLOOM_FUNGUS_PATCH),
                List.of(
                        RarityFilter.onAverageOnceEvery(7),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BelowMistPlacement.withHeadroom(4),
                        BiomeFilter.biome())));

        // Gives 10 vine column attempts per chunk, each starting from the top solid surface of a
        // random column.
        context.register(MIRE_VINES_PLACED, new PlacedFeature(
                configured.getOrThrow(MIRE_VINES_COLUMN),
                List.of(
                        CountPlacement.of(10),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BiomeFilter.biome())));
        context.register(GLOOM_VINES_PLACED, new PlacedFeature(
                configured.getOrThrow(GLOOM_VINES_COLUMN),
                List.of(
                        CountPlacement.of(10),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BiomeFilter.biome())));
        // Floor lichen follows the surface heightmap with 6 attempts per chunk, matching its
        // floor-only configuration.
        context.register(EMBER_LICHEN_PLACED, new PlacedFeature(
                configured.getOrThrow(EMBER_LICHEN_GROWTH),
                List.of(
                        CountPlacement.of(6),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BiomeFilter.biome())));
        // Wall lichen skips the heightmap and takes 10 attempts at a uniform y from -16 to 34,
        // which is 51 heights. Attempts can therefore land inside the terrain rather than only on
        // top of it.
        context.register(EMBER_LICHEN_WALL_PLACED, new PlacedFeature(
                configured.getOrThrow(EMBER_LICHEN_WALL_GROWTH),
                List.of(
                        CountPlacement.of(10),
                        InSquarePlacement.spread(),
                        HeightRangePlacement.uniform(VerticalAnchor.absolute(-16), VerticalAnchor.absolute(34)),
                        BiomeFilter.biome())));
        // Basin ore is placed like surface vegetation: 3 attempts per chunk on the top solid
        // surface, not across a height range.
        context.register(BASIN_ORE_PLACED, new PlacedFeature(
                configured.getOrThrow(BASIN_ORE),
                List.of(
                        CountPlacement.of(3),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BiomeFilter.biome())));
        // Both coral features keep about one chunk in 3 and place on the top solid surface of a
        // random column.
        context.register(DEAD_CORAL_PLACED, new PlacedFeature(
                configured.getOrThrow(DEAD_CORAL),
                List.of(
                        RarityFilter.onAverageOnceEvery(3),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BiomeFilter.biome())));

        context.register(CORRUPTED_CORAL_PLACED, new PlacedFeature(
                configured.getOrThrow(CORRUPTED_CORAL),
                List.of(
                        RarityFilter.onAverageOnceEvery(3),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_TOP_SOLID,
                        BiomeFilter.biome())));
    }
}

/*
 * Registers the Mist Seas world preset, the deep overworld dimension type and the deep overworld
 * level stem as registry bootstrap entries. Both overworld setups build their biome source from
 * mistParameters, which takes vanilla's overworld climate table and swaps ocean, beach and
 * coastal-band entries for mist-sea biomes. The deep stem also adds two climate points for the
 * cosmic veil and inversion, so that the chunk generator's lookup among possible biomes can find
 * them. Each registration resolves its references through getOrThrow, so the referenced biomes,
 * dimension types and noise settings must already be bootstrapped.
 */
package com.drararia.worldgen;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;
import net.minecraft.world.level.biome.TheEndBiomeSource;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

/**
 * Bootstrappers for the Mist Seas world preset, the deep overworld dimension type and the
 * overworld level stem.
 */
public final class DraraRiaDimensions {
    private DraraRiaDimensions() {}

    /** Vanilla ocean and beach biomes and the mist-sea biomes that replace them. */
    private static final Map<ResourceKey<Biome>, ResourceKey<Biome>> OCEAN_REMAP = Map.ofEntries(
        Map.entry(Biomes.OCEAN, DraraRiaBiomes.MIST_SEA),
        Map.entry(Biomes.COLD_OCEAN, DraraRiaBiomes.MIST_SEA_SWAMP),
        Map.entry(Biomes.FROZEN_OCEAN, DraraRiaBiomes.MIST_SEA_SWAMP),
        Map.entry(Biomes.LUKEWARM_OCEAN, DraraRiaBiomes.MIST_SEA_FOREST),
        Map.entry(Biomes.WARM_OCEAN, DraraRiaBiomes.MIST_SEA_FOREST),
        Map.entry(Biomes.DEEP_OCEAN, DraraRiaBiomes.DEEP_MIST_SEA),
        Map.entry(Biomes.DEEP_COLD_OCEAN, DraraRiaBiomes.DEEP_MIST_SEA),
        Map.entry(Biomes.DEEP_FROZEN_OCEAN, DraraRiaBiomes.DEEP_MIST_SEA),
        Map.entry(Biomes.DEEP_LUKEWARM_OCEAN, DraraRiaBiomes.DEEP_MIST_SEA),
        Map.entry(Biomes.BEACH, DraraRiaBiomes.MIST_SHORE),
        Map.entry(Biomes.SNOWY_BEACH, DraraRiaBiomes.MIST_SHORE),
        Map.entry(Biomes.STONY_SHORE, DraraRiaBiomes.MIST_SHORE)
    );

    /**
     * Parameter entries whose continentalness range lies wholly within [-0.19, 0.03] become
     * mist shore.
     */
    private static final float SHORE_CONTINENTALNESS_MAX = 0.03f;
    /**
     * Quantized once here so the band can be compared directly with Climate.Parameter bounds,
     * which are stored as quantized longs.
     */
    private static final long SHORE_MIN = Climate.quantizeCoord(-0.19f);
    private static final long SHORE_MAX = Climate.quantizeCoord(SHORE_CONTINENTALNESS_MAX);

    /** The deep overworld dimension type, spanning y=-512 up to y=320. */
    public static final ResourceKey<DimensionType> DEEP_OVERWORLD_TYPE = ResourceKey.create(
        Registries.DIMENSION_TYPE, ResourceLocation.fromNamespaceAndPath("drararia", "deep_overworld")
    );

    /**
     * Preset using the vanilla overworld dimension type with the non-deep mist noise settings.
     * The deep setup is registered by {@link #bootstrap(BootstrapContext)}.
     */
    public static final ResourceKey<WorldPreset> LEGACY_PRESET = ResourceKey.create(
        Registries.WORLD_PRESET, ResourceLocation.fromNamespaceAndPath("drararia", "legacy")
    );

    /**
     * Overworld uses vanilla's overworld dimension type; whether the generator treats it as deep
     * depends only on the noise settings' minY, not on this type. Nether and End are plain vanilla
     * generators, listed so the preset still defines all three dimensions.
     */
    public static void bootstrapPresets(BootstrapContext<WorldPreset> context) {
        context.register(LEGACY_PRESET, new WorldPreset(Map.of(
            LevelStem.OVERWORLD,
            new LevelStem(
                context.lookup(Registries.DIMENSION_TYPE).getOrThrow(BuiltinDimensionTypes.OVERWORLD),
                new DraraRiaChunkGenerator(
                    MultiNoiseBiomeSource.createFromList(
                        new Climate.ParameterList<>(mistParameters(context.lookup(Registries.BIOME)))
                    ),
                    context.lookup(Registries.NOISE_SETTINGS).getOrThrow(DraraRiaNoise.MIST_OVERWORLD)
                )
            ),
            LevelStem.NETHER,
            new LevelStem(
                context.lookup(Registries.DIMENSION_TYPE).getOrThrow(BuiltinDimensionTypes.NETHER),
                new NoiseBasedChunkGenerator(
                    MultiNoiseBiomeSource.createFromPreset(
                        context.lookup(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST).getOrThrow(MultiNoiseBiomeSourceParameterLists.NETHER)
                    ),
                    context.lookup(Registries.NOISE_SETTINGS).getOrThrow(NoiseGeneratorSettings.NETHER)
                )
            ),
            LevelStem.END,
            new LevelStem(
                context.lookup(Registries.DIMENSION_TYPE).getOrThrow(BuiltinDimensionTypes.END),
                new NoiseBasedChunkGenerator(
                    TheEndBiomeSource.create(context.lookup(Registries.BIOME)),
                    context.lookup(Registries.NOISE_SETTINGS).getOrThrow(NoiseGeneratorSettings.END)
                )
            )
        )));
    }

    public static void bootstrapTypes(BootstrapContext<DimensionType> context) {
        // Logical height 832 is the full span from -512 up to 320. The monster settings are: not
        // piglin safe, raids enabled, monster spawn light 0 to 7, and a block light limit of 0.
        context.register(DEEP_OVERWORLD_TYPE, new DimensionType(
            OptionalLong.empty(),
            true, false, false, true, // hasSkyLight, hasCeiling, ultraWarm, natural
            1.0D,                     // coordinateScale
            true, false,              // bedWorks, respawnAnchorWorks
            MistDepths.WORLD_MIN, MistDepths.WORLD_HEIGHT, // minY, height
            832,                      // logicalHeight
            BlockTags.INFINIBURN_OVERWORLD,
            BuiltinDimensionTypes.OVERWORLD_EFFECTS,
            0.0f,                     // ambientLight
            new DimensionType.MonsterSettings(false, true, UniformInt.of(0, 7), 0)
        ));
    }

    /** Vanilla's overworld parameter table with oceans and shores swapped for mist-sea biomes. */
    private static List<Pair<Climate.ParameterPoint, Holder<Biome>>> mistParameters(HolderGetter<Biome> biomes) {
        // Rebuilds vanilla's overworld preset table against the given biome getter, so every
        // holder comes from the same registry as the replacement biomes.
        Climate.ParameterList<Holder<Biome>> vanillaParameters = new MultiNoiseBiomeSourceParameterList(
            MultiNoiseBiomeSourceParameterList.Preset.OVERWORLD, biomes
        ).parameters();
        return vanillaParameters.values().stream().<Pair<Climate.ParameterPoint, Holder<Biome>>>map(pair -> {
            // A biome holder matches only one key, so at most one remap entry applies; the map's
            // iteration order does not affect the result.
            for (var entry : OCEAN_REMAP.entrySet()) {
                if (pair.getSecond().is(entry.getKey())) {
                    // The climate point is kept unchanged; only the biome changes, so the noise
                    // layout of seas matches vanilla's oceans.
                    return Pair.of(pair.getFirst(), biomes.getOrThrow(entry.getValue()));
                }
            }
            // Any remaining entry lying entirely within the coastal continentalness band becomes mist shore.
            Climate.Parameter cont = pair.getFirst().continentalness();
            // Both bounds must fall inside the band. A point with continentalness [-0.19, -0.11]
            // passes, but [-0.11, 0.55] fails because its max exceeds 0.03 and keeps its biome.
            if (cont.min() >= SHORE_MIN && cont.max() <= SHORE_MAX) {
                return Pair.of(pair.getFirst(), biomes.getOrThrow(DraraRiaBiomes.MIST_SHORE));
            }
            // Entries that are neither remapped nor in the shore band pass through as the original
            // pair.
            return pair;
        }).toList();
    }

    /**
     * Registers only the overworld stem, with the deep dimension type and the deep noise settings;
     * the generator's deep behaviour is switched on by those settings reaching y=-320 or below.
     */
    public static void bootstrap(BootstrapContext<LevelStem> context) {
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        HolderGetter<DimensionType> dimensionTypes = context.lookup(Registries.DIMENSION_TYPE);
        HolderGetter<NoiseGeneratorSettings> noiseSettings = context.lookup(Registries.NOISE_SETTINGS);

        List<Pair<Climate.ParameterPoint, Holder<Biome>>> remapped = mistParameters(biomes);

        // Cosmic veil and inversion get points outside any real climate range, so noise never
        // picks them; they only make the biome source list them, and the generator places them by depth.
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> withCosmic = new ArrayList<>(remapped);
        Climate.ParameterPoint unreachable = Climate.parameters(2.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.0f, 0.0f);
        // Without these entries the generator's biome lookup would return null for both, and the
        // depth-band biomes would never be placed.
        withCosmic.add(Pair.of(unreachable, biomes.getOrThrow(DraraRiaBiomes.COSMIC_VEIL)));
        withCosmic.add(Pair.of(Climate.parameters(-2.0f, -2.0f, 2.0f, 2.0f, 2.0f, -2.0f, 0.0f), biomes.getOrThrow(DraraRiaBiomes.INVERSION)));
        // The extended list is used only for this deep stem; the legacy preset builds its source
        // from mistParameters alone.
        Climate.ParameterList<Holder<Biome>> parameters = new Climate.ParameterList<>(withCosmic);

        // Replaces the overworld level stem; the nether and end stems are left to their existing
        // registrations.
        context.register(LevelStem.OVERWORLD, new LevelStem(
            dimensionTypes.getOrThrow(DEEP_OVERWORLD_TYPE),
            new DraraRiaChunkGenerator(
                MultiNoiseBiomeSource.createFromList(parameters),
                noiseSettings.getOrThrow(DraraRiaNoise.MIST_OVERWORLD_DEEP)
            )
        ));
    }
}

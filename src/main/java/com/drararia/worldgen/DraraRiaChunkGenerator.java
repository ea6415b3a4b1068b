package com.drararia.worldgen;

import com.drararia.fog.MistFog;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.BelowZeroRetrogen;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Noise-based generator for Mist Seas. Fluids are shaped by continentalness through
 * {@link #mistFluidPicker} instead of vanilla's aquifer levels; in deep worlds an abyss pass
 * runs after the noise fill and the lowest bands get their own biomes.
 */
public final class DraraRiaChunkGenerator extends NoiseBasedChunkGenerator {
    /**
     * Only the biome source and noise settings are serialized; whether a world is deep is never
     * stored and is re-derived from the settings' minY by isDeep.
     */
    public static final MapCodec<DraraRiaChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(
        instance -> instance.group(
                BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource),
                NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(NoiseBasedChunkGenerator::generatorSettings)
            )
            .apply(instance, instance.stable(DraraRiaChunkGenerator::new))
    );

    /** Surface level of the mist seas. */
    public static final int MIST_SEA_LEVEL = 44;

    /** Top of the dense mist layer. */
    public static final int DENSE_MIST_TOP = MIST_SEA_LEVEL - 8;

    public static final int BASIN_FLUID_LEVEL = -14;

    /** Continentalness below this counts as mist sea; at or above it counts as land. */
    private static final double FLUID_EDGE = -0.11;

    /** Lush caves above this block height are replaced by the surface biome in sea columns. */
    private static final int LUSH_MAX_BLOCK_Y = -16;

    public DraraRiaChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource, settings);
    }

    /**
     * In deep worlds, everything below y=-288 is the inversion and everything below y=-256 the
     * cosmic veil; below the abyss top, columns whose surface is a mist sea take that sea's
     * biome. Elsewhere, lush caves above {@link #LUSH_MAX_BLOCK_Y} in sea columns take the
     * surface biome.
     */
    public BiomeResolver wrapBiomeResolver(BiomeResolver base) {
        // Mist sea level 44 is quart 11; the abyss and lush checks sample the surface biome and
        // continentalness at this height.
        int surfaceQuartY = QuartPos.fromBlock(MIST_SEA_LEVEL);
        boolean deep = isDeep();
        // Either holder is null when the biome source does not list it, and the depth checks below
        // then fall through.
        Holder<Biome> veil = deep ? biomeByKey(DraraRiaBiomes.COSMIC_VEIL) : null;
        Holder<Biome> inversion = deep ? biomeByKey(DraraRiaBiomes.INVERSION) : null;

        // Quart bounds: veil top -256 is quart -64, veil bottom -288 is quart -72, abyss top -16
        // is quart -4, which covers blocks down from -13.
        int veilTopQ = QuartPos.fromBlock(MistDepths.VEIL_TOP);
        int veilBottomQ = QuartPos.fromBlock(MistDepths.VEIL_BOTTOM);
        int abyssTopQ = QuartPos.fromBlock(LUSH_MAX_BLOCK_Y);
        // Per-column sea biome for the abyss band; a stored null means the column is not under a mist sea.
        Long2ObjectOpenHashMap<Holder<Biome>> abyssColumns = new Long2ObjectOpenHashMap<>();
        return (x, y, z, sampler) -> {
            if (deep) {
                // The inversion is tested first because its range lies inside the veil's range.
                if (y < veilBottomQ && inversion != null) return inversion;
                if (y < veilTopQ && veil != null) return veil;

                if (y <= abyssTopQ) {
                    // Packs the quart x and z into a key; these are not chunk coordinates.
                    long key = ChunkPos.asLong(x, z);
                    Holder<Biome> sea = abyssColumns.get(key);
                    // get returns null both for an unseen column and for a stored non-sea column;
                    // containsKey tells them apart so each column is sampled only once.
                    if (sea == null && !abyssColumns.containsKey(key)) {
                        // Continentalness is read at the surface height, so the whole column
                        // follows its surface rather than the local depth.
                        double c = Climate.unquantizeCoord(sampler.sample(x, surfaceQuartY, z).continentalness());
                        if (c < FLUID_EDGE) {
                            // Only mist-sea surface biomes carry down into the abyss.
                            Holder<Biome> surface = base.getNoiseBiome(x, surfaceQuartY, z, sampler);
                            sea = surface.is(MistFog.MIST_SEAS_TAG) ? surface : null;
                        }
                        // Null is stored too, so land columns are not sampled again.
                        abyssColumns.put(key, sea);
                    }
                    if (sea != null) return sea;
                }
            }

            Holder<Biome> biome = base.getNoiseBiome(x, y, z, sampler);
            // The lush rule applies only to quart y of -3 or above, that is, blocks -12 and up.
            if (biome.is(Biomes.LUSH_CAVES) && QuartPos.toBlock(y) > LUSH_MAX_BLOCK_Y) {
                // Unlike the abyss band, continentalness here is sampled at the biome's own
                // height.
                double continentalness = Climate.unquantizeCoord(sampler.sample(x, y, z).continentalness());
                if (continentalness < FLUID_EDGE) {
                    Holder<Biome> surface = base.getNoiseBiome(x, surfaceQuartY, z, sampler);
                    // A lush surface is left alone, and the cave biome is returned as it was.
                    if (!surface.is(Biomes.LUSH_CAVES)) return surface;
                }
            }
            return biome;
        };
    }

    /**
     * Fills the chunk's biomes as vanilla does (the chunk's noise chunk, its cached climate
     * sampler, below-zero retrogen), but through {@link #wrapBiomeResolver}, which vanilla has no
     * hook for, so the depth bands and the sea and lush rules are what the chunk stores.
     */
    @Override
    public CompletableFuture<ChunkAccess> createBiomes(RandomState randomState, Blender blender,
                                                       StructureManager structureManager, ChunkAccess chunk) {
        return CompletableFuture.supplyAsync(Util.wrapThreadWithTaskName("init_biomes", () -> {
            NoiseChunk noiseChunk = chunk.getOrCreateNoiseChunk(c -> createNoiseChunk(c, structureManager, blender, randomState));
            BiomeResolver resolver = BelowZeroRetrogen.getBiomeResolver(blender.getBiomeResolver(getBiomeSource()), chunk);
            chunk.fillBiomesFromNoise(wrapBiomeResolver(resolver),
                noiseChunk.cachedClimateSampler(randomState.router(), generatorSettings().value().spawnTarget()));
            return chunk;
        }), Util.backgroundExecutor());
    }

    /** Deep worlds are recognized by noise settings reaching down to y=-320 or below. */
    public boolean isDeep() {
        return generatorSettings().value().noiseSettings().minY() <= -320;
    }

    @Override
    public int getMinY() {
        // Deep worlds report -64 with depth 384, the range -64 to 320, although their noise
        // settings reach -320 or lower.
        return isDeep() ? MistDepths.VANILLA_BOTTOM : super.getMinY();
    }

    @Override
    public int getGenDepth() {
        return isDeep() ? MistDepths.VANILLA_HEIGHT : super.getGenDepth();
    }

    /** In deep worlds, runs the {@link AbyssTerrain} pass after the noise fill. */
    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState,
                                                        StructureManager structureManager, ChunkAccess chunk) {
        CompletableFuture<ChunkAccess> filled = super.fillFromNoise(blender, randomState, structureManager, chunk);
        // Non-deep worlds get the vanilla future back unchanged.
        if (!isDeep()) return filled;
        // The abyss pass runs only after the noise fill completes, on the same chunk, with a new
        // AbyssTerrain built from this chunk's random state.
        return filled.thenApply(done -> {
            new AbyssTerrain(randomState).fill(done);
            return done;
        });
    }

    /** Finds a biome among the biome source's possible biomes, or null if it is not there. */
    private Holder<Biome> biomeByKey(ResourceKey<Biome> key) {
        // A linear scan, run once per wrapBiomeResolver call rather than per sample.
        for (Holder<Biome> holder : getBiomeSource().possibleBiomes()) {
            if (holder.is(key)) return holder;
        }
        return null;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    protected NoiseChunk createNoiseChunk(ChunkAccess chunk, StructureManager structureManager,
                                          Blender blender, RandomState randomState) {
        // Passes mistFluidPicker instead of the settings' sea-level picker, so aquifer fluids
        // follow continentalness.
        return NoiseChunk.forChunk(
            chunk, randomState,
            Beardifier.forStructuresInChunk(structureManager, chunk.getPos()),
            generatorSettings().value(),
            mistFluidPicker(randomState),
            blender
        );
    }

    /**
     * Picks fluids from continentalness: land columns get the default fluid at sea level, sea
     * columns get air up to the mist sea level, and lava fills the depths below y=-54. In deep
     * worlds everything below y=-256 is air.
     */
    private Aquifer.FluidPicker mistFluidPicker(RandomState randomState) {
        NoiseGeneratorSettings settings = generatorSettings().value();
        int seaLevel = settings.seaLevel();
        // Fluid status levels are tops: lava fills below y=-54, land fluid below sea level, and
        // air below the mist sea level.
        Aquifer.FluidStatus lava = new Aquifer.FluidStatus(-54, Blocks.LAVA.defaultBlockState());

        Aquifer.FluidStatus landFluid = new Aquifer.FluidStatus(seaLevel, settings.defaultFluid());
        Aquifer.FluidStatus basinAir = new Aquifer.FluidStatus(MIST_SEA_LEVEL, Blocks.AIR.defaultBlockState());

        DensityFunction continents = randomState.router().continents();
        boolean deep = isDeep();

        return new MistFluidPicker() {
            // Continents samples cached per (x, z) in a SIDE x SIDE table indexed by the low bits.
            private static final int SIDE = 64;
            // Each slot keeps the packed (x, z) of the column it holds; Long.MIN_VALUE marks a
            // slot not yet filled.
            private final long[] columns = new long[SIDE * SIDE];
            private final float[] values = new float[SIDE * SIDE];
            { Arrays.fill(columns, Long.MIN_VALUE); }

            private double continentalness(int x, int y, int z) {
                // Low 6 bits of each coordinate: x=70, z=-3 gives (61 * 64) + 6 = slot 3910.
                // Columns 64 blocks apart share a slot and evict each other.
                int slot = (z & (SIDE - 1)) * SIDE + (x & (SIDE - 1));
                long column = ChunkPos.asLong(x, z);
                if (columns[slot] != column) {
                    columns[slot] = column;
                    // The sample uses the first y seen for the column, and later y values reuse
                    // it, so continentalness is treated as constant per column. It is stored as a
                    // float.
                    values[slot] = (float) continents.compute(new DensityFunction.SinglePointContext(x, y, z));
                }
                return values[slot];
            }

            @Override public int openBelow() { return deep ? MistDepths.VANILLA_BOTTOM : Integer.MIN_VALUE; }

            @Override
            public Aquifer.FluidStatus computeFluid(int x, int y, int z) {
                // Order matters: in deep worlds the air below -256 wins over lava. In other worlds
                // the lava floor is returned without sampling noise.
                if (deep && y < MistDepths.VEIL_TOP) return basinAir;
                if (!deep && y < Math.min(-54, seaLevel)) return lava;

                double here = continentalness(x, y, z);
                // In deep worlds lava sits only under land columns, and sea columns stay open air
                // down to the veil.
                if (deep && y < Math.min(-54, seaLevel)) return here >= FLUID_EDGE ? lava : basinAir;
                if (here >= FLUID_EDGE) return landFluid;
                return basinAir;
            }
        };
    }
}

/*
 * Decides whether a jigsaw structure may start in a chunk and, if it may, hands placement to the
 * vanilla jigsaw assembler. findGenerationPoint first asks nearMistSea, which samples biomes
 * around the chunk's middle block. Only when none of those samples carries the Mist Sea tag does
 * it call JigsawPlacement.addPieces with the settings that CODEC decoded. The fields are set once
 * in the constructor and are only read after that.
 */
package com.drararia.worldgen;

import com.drararia.fog.MistFog;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/**
 * A vanilla jigsaw structure with one extra gate: it refuses to start in any chunk near a Mist Sea biome.
 *
 * <p>The biome is checked at the chunk centre and at eight compass points at each of three distances,
 * so a structure whose start is clear but which lies close to a Mist Sea is still rejected.
 */
public class EdgeAwareJigsawStructure extends Structure {

    /**
     * Field ranges are checked on decode: size must be 0 to 20 and max_distance_from_center 1 to
     * 128. project_start_to_heightmap may be left out, which gives an empty Optional.
     */
    public static final MapCodec<EdgeAwareJigsawStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                    settingsCodec(instance),
                    StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
                    Codec.intRange(0, 20).fieldOf("size").forGetter(s -> s.maxDepth),
                    Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter(s -> s.projectStartToHeightmap),
                    Codec.BOOL.fieldOf("use_expansion_hack").forGetter(s -> s.useExpansionHack),
                    Codec.intRange(1, 128).fieldOf("max_distance_from_center").forGetter(s -> s.maxDistanceFromCenter))
            .apply(instance, EdgeAwareJigsawStructure::new));

    /** Distances, in blocks, at which the surrounding biomes are sampled. */
    private static final int[] CHECK_RADII = { 32, 64, 96 };

    private final Holder<StructureTemplatePool> startPool;
    private final int maxDepth;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final boolean useExpansionHack;
    private final int maxDistanceFromCenter;

    public EdgeAwareJigsawStructure(Structure.StructureSettings settings, Holder<StructureTemplatePool> startPool,
            int maxDepth, Optional<Heightmap.Types> projectStartToHeightmap, boolean useExpansionHack,
            int maxDistanceFromCenter) {
        super(settings);
        this.startPool = startPool;
        this.maxDepth = maxDepth;
        this.projectStartToHeightmap = projectStartToHeightmap;
        this.useExpansionHack = useExpansionHack;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // The biome check and the jigsaw start both use the chunk's middle block, so the sampled
        // rings are centred on where the pieces begin.
        int blockX = context.chunkPos().getMiddleBlockX();
        int blockZ = context.chunkPos().getMiddleBlockZ();
        if (nearMistSea(context, blockX, blockZ)) return Optional.empty();

        // When projectStartToHeightmap is present, the assembler adds the surface height to this
        // Y, so 0 puts the start on the surface; without it, the pieces start at Y 0.
        BlockPos start = new BlockPos(blockX, 0, blockZ);
        // No start jigsaw name, no pool aliases and zero dimension padding are passed, and
        // waterlogging is applied to the placed pieces.
        return JigsawPlacement.addPieces(context, this.startPool, Optional.empty(),
                this.maxDepth, start, this.useExpansionHack, this.projectStartToHeightmap,
                this.maxDistanceFromCenter, PoolAliasLookup.EMPTY, DimensionPadding.ZERO,
                LiquidSettings.APPLY_WATERLOGGING);
    }

    private boolean nearMistSea(Structure.GenerationContext context, int blockX, int blockZ) {
        Climate.Sampler sampler = context.randomState().sampler();
        BiomeSource source = context.biomeSource();
        // Noise biomes are addressed in quarter-block units. The x >> 2 shift rounds toward
        // negative infinity, so block -1 maps to quart -1, and quart Y 16 is block Y 64.
        if (isMistSea(source.getNoiseBiome(blockX >> 2, 16, blockZ >> 2, sampler))) return true;
        for (int radius : CHECK_RADII) {
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI * 2 * i / 8.0;
                // Example: for i = 1 the angle is pi/4, so at radius 32 both offsets are
                // round(22.63) = 23. With one centre sample and 8 points at each of 3 radii, at
                // most 25 biomes are looked up, and the search stops at the first Mist Sea.
                int sx = blockX + (int) Math.round(Math.cos(angle) * radius);
                int sz = blockZ + (int) Math.round(Math.sin(angle) * radius);
                if (isMistSea(source.getNoiseBiome(sx >> 2, 16, sz >> 2, sampler))) return true;
            }
        }
        return false;
    }

    /**
     * A biome counts as Mist Sea only through membership in MistFog.MIST_SEAS_TAG, so changing
     * that tag changes which biomes block these structures.
     */
    private static boolean isMistSea(Holder<Biome> biome) {
        return biome.is(MistFog.MIST_SEAS_TAG);
    }

    @Override
    public StructureType<?> type() {
        return DraraRiaStructures.EDGE_AWARE_JIGSAW.get();
    }
}

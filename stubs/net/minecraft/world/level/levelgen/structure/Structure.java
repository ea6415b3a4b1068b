// Stand-in for Minecraft's Structure (only what this mod calls).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        // Minecraft reads these fields straight from the structure's own object; this codec nests
        // them under settings and cannot round-trip them.
        return StructureSettings.CODEC.forGetter(structure -> structure.settings);
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public record StructureSettings(HolderSet<Biome> biomes, Map<MobCategory, StructureSpawnOverride> spawnOverrides,
                                    GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
        // Not decoded or encoded here: structures come from the mod's code, and biome lists need registry ops.
        public static final MapCodec<StructureSettings> CODEC = Codec.BOOL.<StructureSettings>xmap(
                b -> { throw new UnsupportedOperationException("structure settings are not decoded here"); },
                s -> { throw new UnsupportedOperationException("structure settings are not encoded here"); }).fieldOf("settings");
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                    long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
    }

    /**
     * Minecraft's stub also carries the pieces generator; this one keeps only the position.
     */
    public record GenerationStub(BlockPos position) {
    }
}

// Stand-in for Minecraft's ChunkAccess (only what this mod calls).
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.material.FluidState;

public abstract class ChunkAccess extends AttachmentHolder implements LightChunk {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    protected final LevelChunkSection[] sections;
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    @Nullable
    protected NoiseChunk noiseChunk;

    public ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
        this.sections = new LevelChunkSection[levelHeightAccessor.getSectionsCount()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection();
        }
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    @Override
    public int getHeight() {
        return levelHeightAccessor.getHeight();
    }

    @Override
    public int getMinBuildHeight() {
        return levelHeightAccessor.getMinBuildHeight();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) {
            return net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
        }
        return sections[getSectionIndex(y)].getBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    // Returns the replaced state, or null when nothing changed.
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int y = pos.getY();
        if (isOutsideBuildHeight(y)) {
            return null;
        }
        BlockState old = sections[getSectionIndex(y)].setBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15, state);
        return old == state ? null : old;
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t));
    }

    // Answers from the held blocks: one above the highest block the type counts.
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Vanilla reads the stored heightmap and returns its first free height minus one, so
        // vanilla's answer is one less than this scan's, on an empty column as well.
        for (int i = sections.length - 1; i >= 0; i--) {
            LevelChunkSection section = sections[i];
            if (section.hasOnlyAir()) {
                continue;
            }
            for (int y = 15; y >= 0; y--) {
                if (type.isOpaque().test(section.getBlockState(x & 15, y, z & 15))) {
                    return (getSectionYFromSectionIndex(i) << 4) + y + 1;
                }
            }
        }
        return getMinBuildHeight();
    }

    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        int minQuart = getMinBuildHeight() >> 2;
        int maxQuart = minQuart + (getHeight() >> 2) - 1;
        int qy = Math.max(minQuart, Math.min(maxQuart, quartY));
        Holder<Biome> held = sections[getSectionIndexFromSectionY(qy >> 2)].getNoiseBiome(quartX & 3, qy & 3, quartZ & 3);
        // Falling back to the level's uncached noise biome when a cell holds none is stub-only;
        // vanilla returns the section's stored value.
        if (held == null && levelHeightAccessor instanceof LevelReader reader) {
            return reader.getUncachedNoiseBiome(quartX, quartY, quartZ);
        }
        return held;
    }

    public NoiseChunk getOrCreateNoiseChunk(Function<ChunkAccess, NoiseChunk> factory) {
        if (noiseChunk == null) {
            noiseChunk = factory.apply(this);
        }
        return noiseChunk;
    }

    // Fills every 4x4x4 cell of every section with the resolver's biome at its quart position.
    public void fillBiomesFromNoise(BiomeResolver resolver, Climate.Sampler sampler) {
        int quartX = chunkPos.getMinBlockX() >> 2;
        int quartZ = chunkPos.getMinBlockZ() >> 2;
        for (int i = 0; i < sections.length; i++) {
            int quartY = getSectionYFromSectionIndex(i) << 2;
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    for (int z = 0; z < 4; z++) {
                        sections[i].setNoiseBiome(x, y, z, resolver.getNoiseBiome(quartX + x, quartY + y, quartZ + z, sampler));
                    }
                }
            }
        }
    }

    // Marks the chunk for saving; saving is not simulated.
    public void setUnsaved(boolean unsaved) {
    }
}

// Stand-in for Minecraft's ServerChunkCache (only what this mod calls).
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import java.util.Collection;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

// Chunks come into being the first time something is written to them, with their biomes but no terrain.
public class ServerChunkCache extends ChunkSource {
    public final ServerLevel level;
    private final ChunkGenerator generator;
    /**
     * Chunks are never unloaded here, unlike Minecraft, which drops chunks no ticket keeps loaded.
     */
    private final Long2ObjectLinkedOpenHashMap<LevelChunk> chunks = new Long2ObjectLinkedOpenHashMap<>();
    private RandomState randomState;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    @Nullable
    @Override
    public LevelChunk getChunkNow(int x, int z) {
        return chunks.get(ChunkPos.asLong(x, z));
    }

    @Override
    public LevelChunk getChunk(int x, int z) {
        long key = ChunkPos.asLong(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(level, new ChunkPos(x, z));
            // Structures are not generated here, so no structure manager is passed.
            generator.createBiomes(randomState(), Blender.empty(), null, chunk).join();
            chunks.put(key, chunk);
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level, true));
        }
        return chunk;
    }

    public Collection<LevelChunk> loadedChunks() {
        return chunks.values();
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public RandomState randomState() {
        if (randomState == null) {
            NoiseGeneratorSettings settings = generator instanceof NoiseBasedChunkGenerator noise
                    ? noise.generatorSettings().value() : NoiseGeneratorSettings.dummy();
            randomState = RandomState.create(settings, level.registryAccess().lookupOrThrow(Registries.NOISE), level.getSeed());
        }
        return randomState;
    }
}

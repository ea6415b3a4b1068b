// Stand-in for Minecraft's ClientChunkCache (only what this mod calls).
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

// Holds the chunks the client has been given; a chunk is made empty when first asked for.
public class ClientChunkCache extends ChunkSource {
    private final ClientLevel level;
    private final Long2ObjectOpenHashMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();

    public ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    @Nullable
    @Override
    public LevelChunk getChunkNow(int x, int z) {
        return chunks.get(ChunkPos.asLong(x, z));
    }

    @Override
    public LevelChunk getChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> new LevelChunk(level, new ChunkPos(x, z)));
    }
}

// Stand-in for Minecraft's ChunkSource (only what this mod calls).
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

public abstract class ChunkSource implements AutoCloseable {
    @Nullable
    public abstract LevelChunk getChunkNow(int x, int z);

    public abstract LevelChunk getChunk(int x, int z);

    public boolean hasChunk(int x, int z) {
        return getChunkNow(x, z) != null;
    }

    @Override
    public void close() {
    }
}

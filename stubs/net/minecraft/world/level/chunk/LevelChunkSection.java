// Stand-in for Minecraft's LevelChunkSection (only what this mod calls).
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

// 16x16x16 block states (null means air) and 4x4x4 biome cells (null means none held).
public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    @SuppressWarnings("unchecked")
    private final Holder<Biome>[] biomes = new Holder[64];
    private int nonAirCount;

    private static int index(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = states[index(x, y, z)];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        return setBlockState(x, y, z, state, true);
    }

    /**
     * The useLocks argument is ignored here, while in Minecraft true sends the write through the
     * state container's thread-check lock.
     */
    public BlockState setBlockState(int x, int y, int z, BlockState state, boolean useLocks) {
        int i = index(x, y, z);
        BlockState old = getBlockState(x, y, z);
        boolean air = state.isAir();
        if (!old.isAir()) {
            nonAirCount--;
        }
        if (!air) {
            nonAirCount++;
        }
        states[i] = air && state == Blocks.AIR.defaultBlockState() ? null : state;
        return old;
    }

    public boolean hasOnlyAir() {
        return nonAirCount == 0;
    }

    public boolean maybeHas(Predicate<BlockState> predicate) {
        if (predicate.test(Blocks.AIR.defaultBlockState()) && nonAirCount < 4096) {
            return true;
        }
        for (BlockState state : states) {
            if (state != null && predicate.test(state)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty here, unlike Minecraft, where acquire and release lock and unlock the state
     * container's thread detector.
     */
    public void acquire() {
    }

    public void release() {
    }

    @Nullable
    public Holder<Biome> getNoiseBiome(int x, int y, int z) {
        return biomes[(y << 4) | (z << 2) | x];
    }

    void setNoiseBiome(int x, int y, int z, Holder<Biome> biome) {
        biomes[(y << 4) | (z << 2) | x] = biome;
    }
}

// Stand-in for Minecraft's Heightmap (only what this mod calls).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
    private final ChunkAccess chunk;
    private final Types type;
    private final int[] firstAvailable = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
        java.util.Arrays.fill(firstAvailable, chunk.getMinBuildHeight());
    }

    /**
     * Vanilla primes by scanning each column's block states down from the highest section. This
     * stub instead copies whatever chunk.getHeight returns for that type and column into the
     * heightmap.
     */
    public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
        for (Types type : types) {
            Heightmap heightmap = chunk.getOrCreateHeightmapUnprimed(type);
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    heightmap.setHeight(x, z, chunk.getHeight(type, x, z));
                }
            }
        }
    }

    public boolean update(int x, int y, int z, BlockState state) {
        int first = getFirstAvailable(x, z);
        if (y <= first - 2) return false;
        if (type.isOpaque().test(state)) {
            if (y < first) return false;
            setHeight(x, z, y + 1);
            return true;
        }
        if (y != first - 1) return false;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        int below = y - 1;
        while (below >= chunk.getMinBuildHeight()
                && !type.isOpaque().test(chunk.getBlockState(pos.set(minX + (x & 15), below, minZ + (z & 15))))) below--;
        setHeight(x, z, below + 1);
        return true;
    }

    public int getFirstAvailable(int x, int z) {
        return firstAvailable[(x & 15) + (z & 15) * 16];
    }

    public void setHeight(int x, int z, int height) {
        firstAvailable[(x & 15) + (z & 15) * 16] = height;
    }

    public enum Types implements StringRepresentable {
        WORLD_SURFACE_WG("WORLD_SURFACE_WG", state -> !state.isAir()),
        WORLD_SURFACE("WORLD_SURFACE", state -> !state.isAir()),
        OCEAN_FLOOR_WG("OCEAN_FLOOR_WG", BlockState::blocksMotion),
        OCEAN_FLOOR("OCEAN_FLOOR", BlockState::blocksMotion),
        MOTION_BLOCKING("MOTION_BLOCKING", state -> state.blocksMotion() || !state.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES",
                state -> (state.blocksMotion() || !state.getFluidState().isEmpty()) && !state.is(BlockTags.LEAVES));

        public static final Codec<Types> CODEC = StringRepresentable.fromEnum(Types::values);

        private final String serializationKey;
        private final Predicate<BlockState> isOpaque;

        Types(String serializationKey, Predicate<BlockState> isOpaque) {
            this.serializationKey = serializationKey;
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }

        @Override
        public String getSerializedName() {
            return serializationKey;
        }
    }
}

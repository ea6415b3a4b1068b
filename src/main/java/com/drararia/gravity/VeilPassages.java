package com.drararia.gravity;

import com.drararia.effects.DraraRiaAttachments;
import com.drararia.worldgen.MistDepths;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * Passage mist above holes in the Veil floor (y = -256), reduced to per-column height maps kept
 * on each chunk: the rock height above the floor, each hole's rim height, and the resulting
 * mist surface. The maps are built lazily and dropped when chunks load or rock changes.
 */
@EventBusSubscriber(modid = "drararia")
public final class VeilPassages {
    /** Tallest column the maps store above the floor. */
    public static final int MAX_HEIGHT = 292;
    /** How far the mist rises above a hole's rim. */
    private static final int OVERFLOW = 4;
    /** Lowest mist surface over a hole. */
    private static final int MIN_HEIGHT = 10;
    /** How far each ray looks for the rock around a hole. */
    private static final int RIM_REACH = 8;
    /** Radius around a hole that its mist spreads over. */
    private static final int FUNNEL = 3;
    /** Open blocks a hole needs below the floor. */
    private static final int VEIL_CLEARANCE = 10;
    /** Rim height of a hole with no rock around it. */
    private static final int OPEN_HEIGHT = 12;
    /**
     * Four axis steps and four diagonal ones; a diagonal ray of RIM_REACH steps covers 8 blocks
     * along each axis.
     */
    private static final int[][] DIRECTIONS = {
            {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1},
    };
    /** Client-side chunks whose maps changed, capped in {@link #dropAround}. */
    public static final LongOpenHashSet CLIENT_CHANGED = new LongOpenHashSet();

    private VeilPassages() {
    }

    /** Per-chunk maps: rock heights (-1 = not yet scanned), and the derived holes and gas. */
    public static final class ChunkData {
        /**
         * Indexed (z & 15) << 4 | (x & 15), which also holds for negative coordinates: x = 3, z =
         * 2 gives 35.
         */
        private final short[] rock = new short[256];
        private @Nullable short[] holes;
        private @Nullable short[] gas;
        private boolean anyGas;

        public ChunkData() {
            Arrays.fill(rock, (short) -1);
        }

        private void clear() {
            Arrays.fill(rock, (short) -1);
            clearDerived();
        }

        /**
         * Rock heights survive this; onBlockChanged resets them one column at a time.
         */
        private void clearDerived() {
            holes = null;
            gas = null;
        }

    }

    /** Whether a position is inside passage mist. Only already loaded chunks are consulted. */
    public static boolean contains(Level level, double x, double y, double z) {
        // 36 is the floor at -256 plus MAX_HEIGHT, so no stored height reaches above it.
        if (y < MistDepths.VEIL_TOP || y >= 36.0) return false;
        int bx = Mth.floor(x);
        int bz = Mth.floor(z);
        LevelChunk chunk = level.getChunkSource().getChunkNow(bx >> 4, bz >> 4);
        if (chunk == null) return false;
        // A height of 14 puts mist over y from -256 up to, but not including, -242; a height of 0
        // matches nothing.
        return y < MistDepths.VEIL_TOP + gasHeight(level, chunk, bx, bz);
    }

    /** {@link #contains}, limited to the deep overworld. */
    public static boolean isInPassage(Level level, double x, double y, double z) {
        return y >= MistDepths.VEIL_TOP && y < 36.0
                && MistDepths.isDeepOverworld(level) && contains(level, x, y, z);
    }

    /** Height of the mist surface above the floor over a column (0 where there is none). */
    public static int gasHeight(Level level, LevelChunk chunk, int x, int z) {
        ChunkData data = chunk.getData(DraraRiaAttachments.VEIL_PASSAGES);
        short[] gas = data.gas != null ? data.gas : computeGas(level, chunk, data);
        return data.anyGas ? gas[(z & 15) << 4 | (x & 15)] : 0;
    }

    /** Whether a column is a hole through the Veil floor. */
    public static boolean isHole(Level level, LevelChunk chunk, int x, int z) {
        ChunkData data = chunk.getData(DraraRiaAttachments.VEIL_PASSAGES);
        short[] holes = data.holes != null ? data.holes : computeHoles(level, chunk, data);
        return holes[(z & 15) << 4 | (x & 15)] > 0;
    }

    private static short[] computeGas(Level level, LevelChunk chunk, ChunkData data) {
        short[] gas = new short[256];
        boolean any = false;
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                // Highest hole rim within FUNNEL blocks; mist fills the column if its rock is lower.
                int best = 0;
                // A 7x7 area. FUNNEL is under 16, so it reaches at most the adjacent chunks, and
                // an unloaded one adds no rim.
                for (int dz = -FUNNEL; dz <= FUNNEL; dz++) {
                    for (int dx = -FUNNEL; dx <= FUNNEL; dx++) {
                        int rim = holeRim(level, chunk, data, minX + x + dx, minZ + z + dz);
                        if (rim > best) best = rim;
                    }
                }
                // A hole's own column has no rock at the floor, so its height of 0 always lets the
                // mist in.
                if (best > 0 && rockHeight(level, chunk, data, minX + x, minZ + z) < best) {
                    // Rim 12 gives 16, and rim 3 gives 7, which is raised to 10; rims stop at 288,
                    // so the result never passes 292.
                    gas[(z << 4) | x] = (short) Mth.clamp(best + OVERFLOW, MIN_HEIGHT, MAX_HEIGHT);
                    any = true;
                }
            }
        }
        data.gas = gas;
        data.anyGas = any;
        return gas;
    }

    private static int holeRim(Level level, LevelChunk home, ChunkData homeData, int x, int z) {
        LevelChunk chunk = home;
        ChunkData data = homeData;
        if ((x >> 4) != home.getPos().x || (z >> 4) != home.getPos().z) {
            chunk = level.getChunkSource().getChunkNow(x >> 4, z >> 4);
            if (chunk == null) return 0;
            data = chunk.getData(DraraRiaAttachments.VEIL_PASSAGES);
        }
        short[] holes = data.holes != null ? data.holes : computeHoles(level, chunk, data);
        return holes[(z & 15) << 4 | (x & 15)];
    }

    /**
     * A hole is a column open at the floor, for {@link #VEIL_CLEARANCE} blocks below it and up
     * to its rim; the map stores the rim height, or 0 for no hole.
     */
    private static short[] computeHoles(Level level, LevelChunk chunk, ChunkData data) {
        short[] holes = new short[256];
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                if (isRock(level, chunk, pos.set(minX + x, MistDepths.VEIL_TOP, minZ + z))) continue;
                // Needed first because the open check above the floor runs up to the rim.
                int rim = rim(level, chunk, data, minX + x, minZ + z);
                boolean open = true;
                for (int h = 1; open && h <= VEIL_CLEARANCE; h++) {
                    open = !isRock(level, chunk, pos.setY(MistDepths.VEIL_TOP - h));
                }
                for (int h = 1; open && h < rim; h++) {
                    open = !isRock(level, chunk, pos.setY(MistDepths.VEIL_TOP + h));
                }
                holes[(z << 4) | x] = (short) (open ? rim : 0);
            }
        }
        data.holes = holes;
        return holes;
    }

    /**
     * A hole's rim height above the floor: the rock around it, sampled along eight rays of up to
     * {@link #RIM_REACH} blocks, taking a lower third of the ray heights.
     */
    private static int rim(Level level, LevelChunk chunk, ChunkData data, int x, int z) {
        int[] found = new int[DIRECTIONS.length];
        int count = 0;
        for (int[] d : DIRECTIONS) {
            int height = 0;
            for (int i = 1; i <= RIM_REACH; i++) {
                int rock = rockHeight(level, chunk, data, x + d[0] * i, z + d[1] * i);
                // A ray stops at unloaded chunks or where the rock drops more than 3 below its highest point.
                if (rock < 0 || rock < height - 3) {
                    break;
                }
                height = Math.max(height, rock);
            }
            if (height > 0) {
                found[count++] = height;
            }
        }
        if (count == 0) {
            return OPEN_HEIGHT;
        }
        Arrays.sort(found, 0, count);
        // Index (count - 1) / 3 takes the third lowest of 8 rays and the lowest of 1 to 3. The 288
        // cap keeps rim plus OVERFLOW within MAX_HEIGHT.
        return Math.min(found[(count - 1) / 3], MAX_HEIGHT - OVERFLOW);
    }

    /** Contiguous rock height above the floor for a column, or -1 if its chunk is not loaded. */
    private static int rockHeight(Level level, LevelChunk home, ChunkData homeData, int x, int z) {
        LevelChunk chunk = home;
        ChunkData data = homeData;
        if ((x >> 4) != home.getPos().x || (z >> 4) != home.getPos().z) {
            chunk = level.getChunkSource().getChunkNow(x >> 4, z >> 4);
            if (chunk == null) return -1;
            data = chunk.getData(DraraRiaAttachments.VEIL_PASSAGES);
        }
        int index = (z & 15) << 4 | (x & 15);
        if (data.rock[index] < 0) {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, MistDepths.VEIL_TOP, z);
            int height = 0;
            // Counts rock upward from the floor and stops at the first non-rock block, so rock
            // above a gap is ignored.
            while (height < MAX_HEIGHT && isRock(level, chunk, pos)) {
                height++;
                pos.setY(MistDepths.VEIL_TOP + height);
            }
            data.rock[index] = (short) height;
        }
        return data.rock[index];
    }

    private static boolean isRock(Level level, LevelChunk chunk, BlockPos pos) {
        BlockState state = chunk.getBlockState(pos);
        return !state.isAir() && state.isCollisionShapeFullBlock(level, pos);
    }

    /** Drops the maps affected when a block switches between rock and not-rock. */
    public static void onBlockChanged(LevelChunk chunk, BlockPos pos, BlockState before, BlockState after) {
        int y = pos.getY();
        // Covers the clearance checked below the floor up to the top of the maps, y = -266 to 35.
        if (y < MistDepths.VEIL_TOP - VEIL_CLEARANCE || y >= 36) return;
        Level level = chunk.getLevel();
        if (!MistDepths.isDeepOverworld(level)) return;
        // Same test as isRock; the two must stay in step or the cached maps go stale.
        boolean wasRock = !before.isAir() && before.isCollisionShapeFullBlock(level, pos);
        boolean isRock = !after.isAir() && after.isCollisionShapeFullBlock(level, pos);
        if (wasRock == isRock) return;
        if (chunk.hasData(DraraRiaAttachments.VEIL_PASSAGES)) {
            chunk.getData(DraraRiaAttachments.VEIL_PASSAGES).rock[(pos.getZ() & 15) << 4 | (pos.getX() & 15)] = -1;
        }
        // Every map depends only on columns at most 3 + 8 = 11 blocks away, so this chunk and its
        // eight neighbours cover all that can change.
        dropAround(level, chunk.getPos());
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel() instanceof Level level && event.getChunk() instanceof LevelChunk chunk
                && MistDepths.isDeepOverworld(level)) {
            if (chunk.hasData(DraraRiaAttachments.VEIL_PASSAGES)) {
                // A loaded chunk's blocks may differ from its cached rock heights, so every column
                // is rescanned.
                chunk.getData(DraraRiaAttachments.VEIL_PASSAGES).clear();
            }
            // Neighbours may have treated this chunk as unloaded, which gives no rim or a stopped
            // ray, so their derived maps are rebuilt.
            dropAround(level, chunk.getPos());
        }
    }

    /** Drops the derived maps of a chunk and its eight neighbours. */
    private static void dropAround(Level level, ChunkPos center) {
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(center.x + dx, center.z + dz);
                if (chunk == null) continue;
                if (chunk.hasData(DraraRiaAttachments.VEIL_PASSAGES)) {
                    chunk.getData(DraraRiaAttachments.VEIL_PASSAGES).clearDerived();
                }
                // Once 8192 chunks are queued, further ones are not recorded.
                if (level.isClientSide() && CLIENT_CHANGED.size() < 8192) {
                    CLIENT_CHANGED.add(chunk.getPos().toLong());
                }
            }
        }
    }
}

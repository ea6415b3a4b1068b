package com.drararia.client.mist;

import com.drararia.effects.DraraRiaAttachments;
import com.drararia.fog.MistDryCells;
import com.drararia.fog.MistFog;
import com.drararia.gravity.VeilPassages;
import com.drararia.worldgen.MistDepths;
import com.mojang.blaze3d.platform.GlStateManager;

import it.unimi.dsi.fastutil.longs.LongIterator;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryUtil;

/**
 * The three client-side data maps the fog shader reads:
 * <ul>
 *   <li><b>Ocean basin</b> - a sliding R8 top-down biome mask (255 = sea) covering a
 *       512-block window around the camera, with a mipmap chain.</li>
 *   <li><b>Gas passages</b> - an RG8 top-down column map of gas columns (R = cover,
 *       G = cover-scaled gas height). It is only updated while the level is deep
 *       ({@link MistDepths#isDeep}) and is a 1x1 placeholder otherwise.</li>
 *   <li><b>Dry cells</b> - a sliding R8 3D mask of the dry cells near the camera,
 *       spanning the mist floor up to y 44.</li>
 * </ul>
 * {@link #free} releases the textures.
 */
final class MistMaps {

    /**
     * Window sizes must be powers of two times 16, because slots come from cx & (CHUNKS - 1). 512
     * blocks gives 32 chunks per side, 128 gives 8.
     */
    static final int BASIN_SIZE = 512;
    private static final int BASIN_CHUNKS = BASIN_SIZE >> 4;
    private static final int BASIN_BUDGET = 12;

    static final int PASSAGE_SIZE = 512;
    private static final int PASSAGE_CHUNKS = PASSAGE_SIZE >> 4;
    private static final int PASSAGE_BUDGET = 8;

    static final int DRY_SIZE = 128;
    private static final int DRY_CHUNKS = DRY_SIZE >> 4;
    private static final int DRY_BUDGET = 6;

    /**
     * Key for an empty slot. As a packed position it would be chunk (0, Integer.MIN_VALUE), far
     * outside any world.
     */
    private static final long NONE = Long.MIN_VALUE;

    private int basinTex;
    /**
     * Per slot, the packed position of the chunk whose texels are in the texture. The texture
     * wraps, so a slot is valid only while this equals the chunk the window expects there.
     */
    private final long[] basinStored = new long[BASIN_CHUNKS * BASIN_CHUNKS];
    private int basinCursor;
    private boolean basinDirty;

    private int passageTex;
    private final long[] passageStored = new long[PASSAGE_CHUNKS * PASSAGE_CHUNKS];
    /**
     * True while the slot's texels hold any gas; false means they are all zero. passageChunks
     * counts the true entries.
     */
    private final boolean[] passageAny = new boolean[PASSAGE_CHUNKS * PASSAGE_CHUNKS];
    private int passageChunks;
    private boolean passageDirty;

    private int dryTex;
    private int dryLayers;
    private int dryMinY;
    private final long[] dryStored = new long[DRY_CHUNKS * DRY_CHUNKS];
    /**
     * Staging buffer for one chunk column, 256 bytes per layer. It is reallocated whenever the
     * layer count changes.
     */
    private ByteBuffer dryColumn;

    private ClientLevel level;

    MistMaps() {
        Arrays.fill(basinStored, NONE);
        Arrays.fill(passageStored, NONE);
        Arrays.fill(dryStored, NONE);
    }

    int basinTexture() {
        return basinTex;
    }

    int passageTexture() {
        return passageTex;
    }

    /** Whether any chunk in the passage window has gas columns. */
    boolean hasPassages() {
        return passageChunks > 0;
    }

    int dryTexture() {
        return dryTex;
    }

    /**
     * Also forgets the level, so the next update rebuilds everything from zeroed textures.
     */
    void free() {
        if (basinTex != 0) {
            GlStateManager._deleteTexture(basinTex);
            basinTex = 0;
        }
        if (passageTex != 0) {
            GlStateManager._deleteTexture(passageTex);
            passageTex = 0;
        }
        if (dryTex != 0) {
            GL11.glDeleteTextures(dryTex);
            dryTex = 0;
        }
        if (dryColumn != null) {
            MemoryUtil.memFree(dryColumn);
            dryColumn = null;
        }
        Arrays.fill(basinStored, NONE);
        Arrays.fill(passageStored, NONE);
        Arrays.fill(passageAny, false);
        passageChunks = 0;
        Arrays.fill(dryStored, NONE);
        this.level = null;
    }

    /**
     * @param camX camera x in world space
     * @param camZ camera z in world space
     */
    void update(ClientLevel level, double camX, double camZ) {
        // A level change starts from empty maps so no data from the previous level shows.
        if (level != this.level) {
            free();
            this.level = level;
        }
        // Runs before unpackTight below, so it sets tight packing itself for its uploads.
        ensureTextures(level);

        // Force tight packing for all of our uploads.
        MistGl.unpackTight();
        updateBasin(level, camX, camZ);
        updateDry(level, camX, camZ);
        // The passage map is only kept up to date while the level is deep.
        if (MistDepths.isDeep(level)) {
            updatePassages(level, camX, camZ);
        }
        MistGl.unpackDefault();
    }

    private void ensureTextures(ClientLevel level) {
        if (basinTex == 0) {
            // Zero-filled, so chunks not yet scanned read as no sea.
            ByteBuffer zero = MemoryUtil.memCalloc(BASIN_SIZE * BASIN_SIZE);
            try {
                MistGl.unpackTight();
                basinTex = MistGl.texture2D(GL30.GL_R8, GL11.GL_RED, GL11.GL_UNSIGNED_BYTE,
                    BASIN_SIZE, BASIN_SIZE, GL11.GL_LINEAR_MIPMAP_LINEAR, GL11.GL_LINEAR,
                    GL11.GL_REPEAT, zero);
                MistGl.unpackDefault();
            } finally {
                MemoryUtil.memFree(zero);
            }
            // Forces a mip rebuild on the first update.
            basinDirty = true;
        }
        if (passageTex == 0) {
            // a 1x1 placeholder unless the level is deep
            int size = MistDepths.isDeep(level) ? PASSAGE_SIZE : 1;
            // RG8 uses two bytes per texel.
            ByteBuffer zero = MemoryUtil.memCalloc(size * size * 2);
            try {
                MistGl.unpackTight();
                passageTex = MistGl.texture2D(GL30.GL_RG8, GL30.GL_RG, GL11.GL_UNSIGNED_BYTE,
                    size, size, size > 1 ? GL11.GL_LINEAR_MIPMAP_LINEAR : GL11.GL_LINEAR,
                    GL11.GL_LINEAR, GL11.GL_REPEAT, zero);
                MistGl.unpackDefault();
            } finally {
                MemoryUtil.memFree(zero);
            }
            // Only the full-size texture gets a mip chain; a 1x1 texture has no mips to rebuild.
            passageDirty = size > 1;
        }
        // one layer per block from the mist floor up to y 44
        int layers = MistFog.SURFACE - MistFog.mistFloor(level);
        // Since layers = 44 - floor, an unchanged count also means an unchanged floor, so dryMinY
        // stays valid.
        if (dryTex == 0 || layers != dryLayers) {
            if (dryTex != 0) {
                GL11.glDeleteTextures(dryTex); // layer count change: recreate
            }
            dryLayers = layers;
            dryMinY = MistFog.mistFloor(level);
            ByteBuffer zero = MemoryUtil.memCalloc(DRY_SIZE * DRY_SIZE * layers);
            try {
                MistGl.unpackTight();
                dryTex = MistGl.texture3D(GL30.GL_R8, GL11.GL_RED, DRY_SIZE, DRY_SIZE,
                    layers, true, GL11.GL_REPEAT, GL12.GL_CLAMP_TO_EDGE, zero);
                MistGl.unpackDefault();
            } finally {
                MemoryUtil.memFree(zero);
            }
            if (dryColumn != null) MemoryUtil.memFree(dryColumn);
            dryColumn = MemoryUtil.memAlloc(16 * 16 * layers);
            // The new texture is all zeros, so every slot must be rewritten.
            Arrays.fill(dryStored, NONE);
        }
    }

    private void updateBasin(ClientLevel level, double camX, double camZ) {
        // Floor before the cast so negative coordinates round down: camX -0.5 floors to -1, giving
        // chunk -1, where a plain (int) would give chunk 0.
        int ccx = (int) Math.floor(camX) >> 4;
        int ccz = (int) Math.floor(camZ) >> 4;
        int budget = BASIN_BUDGET;

        // newly-in-window chunks are rewritten first...
        int half = BASIN_CHUNKS / 2;
        for (int ring = 0; ring < half && budget > 0; ring++) {
            for (int dz = -ring; dz <= ring && budget > 0; dz++) {
                for (int dx = -ring; dx <= ring && budget > 0; dx++) {
                    // Visits only the border of each ring; inner cells were visited by smaller
                    // rings.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    int cx = ccx + dx;
                    int cz = ccz + dz;
                    int slot = basinSlot(cx, cz);
                    if (basinStored[slot] != ChunkPos.asLong(cx, cz)) {
                        // Unloaded chunks cost no budget.
                        budget -= scanBasin(level, cx, cz, slot) ? 1 : 0;
                    }
                }
            }
        }
        // ...then leftover budget drives a round-robin refresh of the whole window, so
        // biome changes heal even while the camera sits still
        while (budget-- > 0) {
            basinCursor = (basinCursor + 1) % (BASIN_CHUNKS * BASIN_CHUNKS);
            int cx = ccx - half + basinCursor % BASIN_CHUNKS;
            int cz = ccz - half + basinCursor / BASIN_CHUNKS;
            scanBasin(level, cx, cz, basinSlot(cx, cz));
        }

        if (basinDirty) {
            basinDirty = false;
            // regenerate the mip chain after edits
            GlStateManager._activeTexture(GL13.GL_TEXTURE0);
            GlStateManager._bindTexture(basinTex);
            GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
            GlStateManager._bindTexture(0);
        }
    }

    private boolean scanBasin(ClientLevel level, int cx, int cz, int slot) {
        LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
        if (chunk == null) return false; // leave stored untouched so it rescans on load
        basinStored[slot] = ChunkPos.asLong(cx, cz);

        ByteBuffer buf = MemoryUtil.memAlloc(16 * 16);
        try {
            // Quart y 10 covers blocks 40 to 43, so every column is sampled at that one height.
            int qy = 10; // biome coordinates are 4x coarser than blocks
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    // Shifting x and z right by 2 makes each 4x4 block patch share one biome
                    // sample.
                    boolean sea = chunk.getNoiseBiome(x >> 2, qy, z >> 2)
                        .is(MistFog.MIST_SEAS_TAG);
                    // Filled z-major and x-minor, matching the texture's row layout.
                    buf.put((byte) (sea ? 255 : 0));
                }
            }
            buf.flip();
            GlStateManager._activeTexture(GL13.GL_TEXTURE0);
            GlStateManager._bindTexture(basinTex);
            // The texel offset is the slot times 16, so chunk -1 lands at 31 * 16 = 496.
            GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0,
                (cx & (BASIN_CHUNKS - 1)) * 16, (cz & (BASIN_CHUNKS - 1)) * 16, 16, 16,
                GL11.GL_RED, GL11.GL_UNSIGNED_BYTE, buf);
            GlStateManager._bindTexture(0);
        } finally {
            MemoryUtil.memFree(buf);
        }
        basinDirty = true;
        return true;
    }

    private static int basinSlot(int cx, int cz) {
        // Chunks 32 apart share a slot: cx -1 and cx 31 both map to column 31.
        return (cx & (BASIN_CHUNKS - 1)) + (cz & (BASIN_CHUNKS - 1)) * BASIN_CHUNKS;
    }

    private void updatePassages(ClientLevel level, double camX, double camZ) {
        int ccx = (int) Math.floor(camX) >> 4;
        int ccz = (int) Math.floor(camZ) >> 4;
        int half = PASSAGE_CHUNKS / 2;

        // Invalidate the stored keys of chunks reported as changed, so the ring walk
        // below rewrites them.
        if (!VeilPassages.CLIENT_CHANGED.isEmpty()) {
            LongIterator it = VeilPassages.CLIENT_CHANGED.iterator();
            while (it.hasNext()) {
                long packed = it.nextLong();
                int slot = passageSlot(ChunkPos.getX(packed), ChunkPos.getZ(packed));
                // Resets only when the slot still holds that chunk, so a slot reused by another
                // chunk keeps its data.
                if (passageStored[slot] == packed) passageStored[slot] = NONE;
            }
            VeilPassages.CLIENT_CHANGED.clear();
        }

        int budget = PASSAGE_BUDGET;
        // nearest-first rewrite of chunks whose stored key is stale
        for (int ring = 0; ring < half && budget > 0; ring++) {
            for (int dz = -ring; dz <= ring && budget > 0; dz++) {
                for (int dx = -ring; dx <= ring && budget > 0; dx++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    int cx = ccx + dx;
                    int cz = ccz + dz;
                    if (passageStored[passageSlot(cx, cz)] != ChunkPos.asLong(cx, cz)) {
                        budget -= writePassages(level, cx, cz) ? 1 : 0;
                    }
                }
            }
        }

        if (passageDirty) {
            passageDirty = false;
            // regenerate the mip chain after edits
            GlStateManager._activeTexture(GL13.GL_TEXTURE0);
            GlStateManager._bindTexture(passageTex);
            GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
            GlStateManager._bindTexture(0);
        }
    }

    /** @return whether the chunk's slot was processed. */
    private boolean writePassages(ClientLevel level, int cx, int cz) {
        int slot = passageSlot(cx, cz);
        LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
        // An unloaded chunk is only handled when its slot still holds gas, which is
        // cleared below.
        if (chunk == null && !passageAny[slot]) return false; // leave stored; rescans on load
        // full snapshot: clean columns are written as zeros
        passageStored[slot] = chunk != null ? ChunkPos.asLong(cx, cz) : NONE;

        boolean any = false;
        ByteBuffer buf = MemoryUtil.memCalloc(16 * 16 * 2);
        try {
            if (chunk != null) {
                int minX = chunk.getPos().getMinBlockX();
                int minZ = chunk.getPos().getMinBlockZ();
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        int gas = VeilPassages.gasHeight(level, chunk, minX + x, minZ + z);
                        if (gas > 0) {
                            // R: cover, 255 over holes and 128 elsewhere;
                            // G: gas height scaled by cover / 510
                            int cover = VeilPassages.isHole(level, chunk, minX + x, minZ + z) ? 255 : 128;
                            int i = (z * 16 + x) * 2;
                            buf.put(i, (byte) cover);
                            // Example: gas 200 over a hole gives 200 * 255 / 510 = 100, and
                            // elsewhere 200 * 128 / 510 = 50. With cover 255 the byte stays in
                            // range only for gas up to 510.
                            buf.put(i + 1, (byte) Math.round(gas * cover / 510.0f));
                            any = true;
                        }
                    }
                }
            }
            // upload only when there is content to write or old content to clear
            if (any || passageAny[slot]) {
                GlStateManager._activeTexture(GL13.GL_TEXTURE0);
                GlStateManager._bindTexture(passageTex);
                GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0,
                    (cx & (PASSAGE_CHUNKS - 1)) * 16, (cz & (PASSAGE_CHUNKS - 1)) * 16, 16, 16,
                    GL30.GL_RG, GL11.GL_UNSIGNED_BYTE, buf);
                GlStateManager._bindTexture(0);
                passageDirty = true;
            }
        } finally {
            MemoryUtil.memFree(buf);
        }
        // Keeps passageChunks equal to the number of slots holding gas.
        if (any != passageAny[slot]) {
            passageAny[slot] = any;
            passageChunks += any ? 1 : -1;
        }
        return true;
    }

    private static int passageSlot(int cx, int cz) {
        return (cx & (PASSAGE_CHUNKS - 1)) + (cz & (PASSAGE_CHUNKS - 1)) * PASSAGE_CHUNKS;
    }

    // --- dry cells ---

    /**
     * Drains the dry-cell change set, then rewrites up to {@code DRY_BUDGET} stale
     * chunks of the window.
     */
    private void updateDry(ClientLevel level, double camX, double camZ) {
        int ccx = (int) Math.floor(camX) >> 4;
        int ccz = (int) Math.floor(camZ) >> 4;
        int half = DRY_CHUNKS / 2;

        // per-chunk invalidations: only chunks inside the window matter (others resync
        // through the per-slot key when they return)
        if (!MistDryCells.CLIENT_CHANGED.isEmpty()) {
            for (LongIterator it = MistDryCells.CLIENT_CHANGED.iterator(); it.hasNext(); ) {
                long packed = it.nextLong();
                int cx = ChunkPos.getX(packed);
                int cz = ChunkPos.getZ(packed);
                if (Math.abs(cx - ccx) <= half && Math.abs(cz - ccz) <= half) {
                    dryStored[drySlot(cx, cz)] = NONE;
                }
            }
            MistDryCells.CLIENT_CHANGED.clear();
        }

        int budget = DRY_BUDGET;
        // Row-major scan over the 8x8 window (offsets -4 to 3), not nearest-first.
        for (int dz = -half; dz < half && budget > 0; dz++) {
            for (int dx = -half; dx < half && budget > 0; dx++) {
                int cx = ccx + dx;
                int cz = ccz + dz;
                int slot = drySlot(cx, cz);
                if (dryStored[slot] != ChunkPos.asLong(cx, cz)) {
                    writeDry(level, cx, cz, slot); // clean chunks write too - zeros evict
                    // Unloaded chunks also cost budget and keep key NONE, so they are retried and
                    // charged on every call.
                    budget--;
                }
            }
        }
    }

    /** Full 16x16xlayers snapshot of one chunk's dry cells, laid out by layer, then z, then x. */
    private void writeDry(ClientLevel level, int cx, int cz, int slot) {
        LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
        dryStored[slot] = chunk != null ? ChunkPos.asLong(cx, cz) : NONE;
        ByteBuffer buf = dryColumn;
        // Resets position and limit so the fill below covers the whole buffer.
        buf.clear();
        MistDryCells.Data data = chunk != null && chunk.hasData(DraraRiaAttachments.DRY_CELLS)
            ? chunk.getData(DraraRiaAttachments.DRY_CELLS) : null;
        if (data == null || data.isEmpty()) {
            MemoryUtil.memSet(buf, 0);
        } else {
            for (int y = 0; y < dryLayers; y++) {
                int wy = dryMinY + y;
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        // Texture x is world x, texture y is world z, and texture depth is world
                        // y.
                        buf.put(y * 256 + z * 16 + x,
                            (byte) (data.get(x, wy, z) ? 255 : 0));
                    }
                }
            }
        }
        // Absolute puts leave the position alone, so the upload range is set here at 256 bytes per
        // layer.
        buf.position(0).limit(256 * dryLayers);
        GlStateManager._activeTexture(GL13.GL_TEXTURE0);
        GL11.glBindTexture(MistGl.TEXTURE_3D, dryTex);
        // Depth offset 0 with all layers, so each write replaces the chunk's whole column.
        GL12.glTexSubImage3D(MistGl.TEXTURE_3D, 0,
            (cx & (DRY_CHUNKS - 1)) * 16, (cz & (DRY_CHUNKS - 1)) * 16, 0,
            16, 16, dryLayers,
            GL11.GL_RED, GL11.GL_UNSIGNED_BYTE, buf);
        GL11.glBindTexture(MistGl.TEXTURE_3D, 0);
    }

    private static int drySlot(int cx, int cz) {
        return (cx & (DRY_CHUNKS - 1)) + (cz & (DRY_CHUNKS - 1)) * DRY_CHUNKS;
    }
}

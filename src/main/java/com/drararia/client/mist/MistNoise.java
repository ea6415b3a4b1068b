package com.drararia.client.mist;

import com.drararia.DraraRia;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;
import org.lwjgl.system.MemoryUtil;

/**
 * Bakes and owns the tileable 3-D noise volume that gives the raymarcher its
 * variation. One 64³ RG8 texture, baked once on a background thread on first
 * use:
 *
 * <ul>
 *   <li><b>R — base shape:</b> a 4-octave Perlin FBM remapped through a
 *       Worley (cellular) FBM of the same scale.</li>
 *   <li><b>G — erosion detail:</b> a higher-frequency Worley FBM.</li>
 * </ul>
 *
 * All three axes tile across the {@link #SIZE}³ volume (Worley wraps its cell
 * grid, Perlin wraps its gradient lattice), so REPEAT sampling never seams.
 * Deterministic — same bytes every launch.
 */
final class MistNoise {

    /** Texels per axis of the baked noise volumes. */
    static final int SIZE = 64;

    /**
     * Both fields are used without locks, so texture() and free() must stay on the thread that
     * owns the GL context.
     */
    private static CompletableFuture<byte[]> pending;
    private static int texture;

    private MistNoise() {}

    /**
     * The noise {@code sampler3D} handle, baking on first call. Returns 0
     * until the background bake lands (a later frame picks it up).
     */
    static int texture() {
        if (texture != 0) return texture;
        if (pending == null) {
            pending = CompletableFuture.supplyAsync(MistNoise::bake, Util.backgroundExecutor());
        }
        // Never blocks the caller; an unfinished bake yields 0 and a later frame retries.
        if (!pending.isDone()) return 0;

        byte[] data;
        try {
            data = pending.join();
        } catch (Exception e) {
            DraraRia.LOGGER.error("Mist noise generation failed", e);
            // Clearing pending makes the next call submit a new bake instead of rejoining the
            // failed future.
            pending = null; // a later call starts a fresh bake
            return 0;
        }
        // The GL upload takes an off-heap buffer; the finally frees it even if the upload throws.
        ByteBuffer buf = MemoryUtil.memAlloc(data.length);
        try {
            // flip() rewinds to position 0 with limit data.length, so the upload reads the whole
            // volume.
            buf.put(data).flip();
            MistGl.unpackTight();
            texture = MistGl.texture3D(
                    GL30C.GL_RG8, GL30C.GL_RG, SIZE, SIZE, SIZE,
                    true, GL11C.GL_REPEAT, GL11C.GL_REPEAT, buf);
            MistGl.unpackDefault();
        } finally {
            MemoryUtil.memFree(buf);
        }
        return texture;
    }

    /**
     * Deleting the texture leaves the finished bake in place, so the next texture() call uploads
     * the cached bytes again without baking anew.
     */
    static void free() {
        if (texture != 0) {
            GL11.glDeleteTextures(texture);
            texture = 0;
        }
    }

    // ── generation ─────────────────────────────────────────────────────────

    private static byte[] bake() {
        long t0 = System.nanoTime();
        final int n = SIZE;
        // 64³ texels × 2 channels = 524,288 bytes.
        byte[] out = new byte[n * n * n * 2];
        float inv = 1f / n;
        for (int z = 0; z < n; z++) {
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    float px = x * inv, py = y * inv, pz = z * inv;

                    // R: Perlin FBM (frequencies 4,8,16,32) remapped by
                    // ("inflated") Worley FBM of the same scale.
                    float p = 0f, amp = 1f, ampSum = 0f;
                    for (int o = 0; o < 4; o++) {
                        // Frequencies 4, 8, 16, 32 are whole numbers, so every octave tiles over
                        // [0, 1).
                        int freq = 4 << o;
                        p += amp * perlin(px * freq, py * freq, pz * freq, freq, 11 + o);
                        ampSum += amp;
                        amp *= 0.5f;
                    }
                    // ampSum = 1 + 0.5 + 0.25 + 0.125 = 1.875.
                    p = 0.5f + 0.5f * (p / ampSum); // renormalize → ~[0,1]

                    float w1 = worleyFbm(px, py, pz, 4, 101);
                    // Lower bound w1 - 1 lifts the Perlin value away from Worley features: w1 = 1
                    // leaves p unchanged, w1 = 0 gives (p + 1) / 2.
                    float pw = remap(p, w1 - 1f, 1f, 0f, 1f); // fbm Worley — gaps

                    // G: higher-frequency Worley — erosion structure.
                    float w2 = worleyFbm(px, py, pz, 8, 211);

                    // Layout is x fastest, then y, then z, two bytes per texel (R, G), in the
                    // order a 3-D texture upload expects.
                    int i = ((z * n + y) * n + x) * 2;
                    out[i] = (byte) Math.round(clamp01(pw) * 255f);
                    out[i + 1] = (byte) Math.round(clamp01(w2) * 255f);
                }
            }
        }
        DraraRia.LOGGER.debug("Baked mist noise in {} ms", (System.nanoTime() - t0) / 1_000_000L);
        return out;
    }

    /** Worley FBM at baseFreq ×1, ×2, ×4 with amplitudes 0.625/0.25/0.125. 1 = feature. */
    private static float worleyFbm(float x, float y, float z, int baseFreq, int seed) {
        // Weights sum to 1.0, so the result stays in [0, 1].
        return 0.625f * worley(x, y, z, baseFreq, seed)
                + 0.25f * worley(x, y, z, baseFreq * 2, seed + 1)
                + 0.125f * worley(x, y, z, baseFreq * 4, seed + 2);
    }

    /**
     * Tileable Worley (cellular) noise: nearest-feature-point distance over a
     * 3×3×3 cell neighborhood (wrapping the lattice at {@code freq}). Returns
     * {@code 1 - distance}, clamped: 1 at a feature point, falling to 0 one
     * cell away. Feature points are hash-derived offsets within each cell.
     */
    private static float worley(float x, float y, float z, int freq, int seed) {
        x *= freq;
        y *= freq;
        z *= freq;
        int cx = (int) Math.floor(x), cy = (int) Math.floor(y), cz = (int) Math.floor(z);
        // The point in the sample's own cell is at most 3 away squared, so this start value is
        // always replaced.
        float minD = 8f;
        for (int dz = -1; dz <= 1; dz++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dx = -1; dx <= 1; dx++) {
                    int ix = cx + dx, iy = cy + dy, iz = cz + dz;
                    // Only the hash input wraps; the feature point keeps the unwrapped cell index,
                    // so distances stay continuous across the tile edge.
                    int h = hash(Math.floorMod(ix, freq), Math.floorMod(iy, freq),
                            Math.floorMod(iz, freq), seed);
                    // Ten hash bits per axis place the point within [0, 1] of its cell.
                    float fx = ix + (h & 1023) / 1023f;
                    float fy = iy + ((h >>> 10) & 1023) / 1023f;
                    float fz = iz + ((h >>> 20) & 1023) / 1023f;
                    float ddx = fx - x, ddy = fy - y, ddz = fz - z;
                    minD = Math.min(minD, ddx * ddx + ddy * ddy + ddz * ddz);
                }
        return 1f - clamp01((float) Math.sqrt(minD));
    }

    /**
     * Tileable 3-D Perlin gradient noise, period {@code freq} on every axis.
     * Output in roughly {@code [-1, 1]}.
     */
    private static float perlin(float x, float y, float z, int freq, int seed) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
        float fx = x - x0, fy = y - y0, fz = z - z0;
        float ux = fade(fx), uy = fade(fy), uz = fade(fz);
        float n000 = grad(x0, y0, z0, freq, seed, fx, fy, fz);
        float n100 = grad(x0 + 1, y0, z0, freq, seed, fx - 1, fy, fz);
        float n010 = grad(x0, y0 + 1, z0, freq, seed, fx, fy - 1, fz);
        float n110 = grad(x0 + 1, y0 + 1, z0, freq, seed, fx - 1, fy - 1, fz);
        float n001 = grad(x0, y0, z0 + 1, freq, seed, fx, fy, fz - 1);
        float n101 = grad(x0 + 1, y0, z0 + 1, freq, seed, fx - 1, fy, fz - 1);
        float n011 = grad(x0, y0 + 1, z0 + 1, freq, seed, fx, fy - 1, fz - 1);
        float n111 = grad(x0 + 1, y0 + 1, z0 + 1, freq, seed, fx - 1, fy - 1, fz - 1);
        float nx00 = lerp(ux, n000, n100), nx10 = lerp(ux, n010, n110);
        float nx01 = lerp(ux, n001, n101), nx11 = lerp(ux, n011, n111);
        return 1.15f * lerp(uz, lerp(uy, nx00, nx10), lerp(uy, nx01, nx11));
    }

    /** Dot of a hashed unit-ish gradient with the offset. Lattice wraps at {@code freq}. */
    private static float grad(int ix, int iy, int iz, int freq, int seed,
                              float dx, float dy, float dz) {
        int h = hash(Math.floorMod(ix, freq), Math.floorMod(iy, freq),
                Math.floorMod(iz, freq), seed);
        float gx = (h & 1023) / 511.5f - 1f;
        float gy = ((h >>> 10) & 1023) / 511.5f - 1f;
        float gz = ((h >>> 20) & 1023) / 511.5f - 1f;
        float len = (float) Math.sqrt(gx * gx + gy * gy + gz * gz) + 1e-6f;
        return (gx * dx + gy * dy + gz * dz) / len;
    }

    /**
     * Integer hash (xorshift-multiply mixing).
     */
    private static int hash(int x, int y, int z, int seed) {
        // Integer overflow wraps in Java, which is what the mixing relies on.
        int h = x * 0x27d4eb2d ^ y * 0x165667b1 ^ z * 0x1b873593 ^ seed * 0x68e31da4;
        h ^= h >>> 15;
        h *= 0x2c1b3c6d;
        h ^= h >>> 12;
        h *= 0x297a2d39;
        h ^= h >>> 15;
        return h;
    }

    private static float fade(float t) {
        // 6t⁵ - 15t⁴ + 10t³: zero first and second derivatives at 0 and 1, so cell borders show no
        // creases.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    private static float remap(float v, float lo, float hi, float outLo, float outHi) {
        float t = (v - lo) / Math.max(hi - lo, 1e-4f);
        return outLo + t * (outHi - outLo);
    }

    private static float clamp01(float v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }
}

// Stand-in for Minecraft's ImprovedNoise (only what this mod calls).
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.RandomSource;

public final class ImprovedNoise {
    private static final int[][] GRADIENTS = {
            {1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0}, {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
            {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}, {1, 1, 0}, {0, -1, 1}, {-1, 1, 0}, {0, -1, -1}};
    private final int[] perm = new int[512];
    public final double xo;
    public final double yo;
    public final double zo;

    public ImprovedNoise(RandomSource random) {
        xo = random.nextDouble() * 256.0;
        yo = random.nextDouble() * 256.0;
        zo = random.nextDouble() * 256.0;
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) p[i] = i;
        // Shuffles from the top with nextInt(i + 1), while Minecraft swaps forward from index 0
        // with nextInt(256 - i), so the same seed yields a different permutation and different
        // noise than the game.
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++) perm[i] = p[i & 255];
    }

    public double noise(double x, double y, double z) {
        x += xo;
        y += yo;
        z += zo;
        double fx = Math.floor(x), fy = Math.floor(y), fz = Math.floor(z);
        int ix = (int) fx & 255, iy = (int) fy & 255, iz = (int) fz & 255;
        double dx = x - fx, dy = y - fy, dz = z - fz;
        double u = fade(dx), v = fade(dy), w = fade(dz);
        int a = perm[ix] + iy, aa = perm[a] + iz, ab = perm[a + 1] + iz;
        int b = perm[ix + 1] + iy, ba = perm[b] + iz, bb = perm[b + 1] + iz;
        return lerp(w,
                lerp(v, lerp(u, grad(perm[aa], dx, dy, dz), grad(perm[ba], dx - 1, dy, dz)),
                        lerp(u, grad(perm[ab], dx, dy - 1, dz), grad(perm[bb], dx - 1, dy - 1, dz))),
                lerp(v, lerp(u, grad(perm[aa + 1], dx, dy, dz - 1), grad(perm[ba + 1], dx - 1, dy, dz - 1)),
                        lerp(u, grad(perm[ab + 1], dx, dy - 1, dz - 1), grad(perm[bb + 1], dx - 1, dy - 1, dz - 1))));
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double grad(int hash, double x, double y, double z) {
        int[] g = GRADIENTS[hash & 15];
        return g[0] * x + g[1] * y + g[2] * z;
    }
}

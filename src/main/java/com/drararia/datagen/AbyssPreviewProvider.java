package com.drararia.datagen;

import com.drararia.DraraRia;
import com.drararia.block.BeyondTint;
import com.drararia.block.FragmentOfBeyondBlock;
import com.drararia.worldgen.AbyssTerrain;
import com.drararia.worldgen.DraraRiaNoise;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Builds slabs of the abyss and renders them from a few camera positions. Off by default; the output directory is named in
 * {@code drararia-abyss.txt} in the working directory, which turns it on. This is a development instrument, not part of the mod, and it is
 * only registered when that file exists.
 */
final class AbyssPreviewProvider implements DataProvider {

    /**
     * Fixed world seed, so every run builds the same terrain and images from different runs can be
     * compared.
     */
    private static final long SEED = 7_319_255L;
    /** Chunks along each side of the preview volume. */
    private static final int CHUNKS = 32;
    /**
     * Layers below the veil (h = 0) held in the volume, so h runs from -32 to 175 and each column
     * has 208 cells.
     */
    private static final int ROOT = 32;
    /**
     * Side of the volume in blocks: 32 chunks of 16 give 512.
     */
    private static final int SIZE = 16 * CHUNKS;
    private static final int W = 960;
    private static final int H = 540;

    private final CompletableFuture<HolderLookup.Provider> registries;
    private final Path out;

    AbyssPreviewProvider(CompletableFuture<HolderLookup.Provider> registries, Path out) {
        this.registries = registries;
        this.out = out;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        // Waits for the registry lookup, then renders asynchronously. Images go straight to disk
        // through ImageIO, not through output. A failure is only logged, so the returned future
        // still completes normally and the rest of the data run goes on.
        return registries.thenAcceptAsync(lookup -> {
            try {
                render(lookup);
            } catch (Exception e) {
                DraraRia.LOGGER.error("Abyss preview failed", e);
            }
        });
    }

    private void render(HolderLookup.Provider lookup) throws Exception {
        NoiseGeneratorSettings settings = lookup.lookupOrThrow(Registries.NOISE_SETTINGS)
                .getOrThrow(DraraRiaNoise.MIST_OVERWORLD_DEEP).value();
        // The same settings and seed serve every area, so the six areas differ by position alone.
        RandomState state = RandomState.create(settings, lookup.lookupOrThrow(Registries.NOISE), SEED);
        Files.createDirectories(out);

        // The tile sheets are read from the source tree, relative to the working directory. Without them the blocks are drawn in
        // their average tint only.
        Path textures = Path.of("../../src/main/resources/assets/drararia/textures/block");
        if (Files.isDirectory(textures)) {
            sheets = new BufferedImage[]{ImageIO.read(textures.resolve("fragment_of_beyond.png").toFile()),
                    ImageIO.read(textures.resolve("fragment_of_beyond_ink.png").toFile()),
                    ImageIO.read(textures.resolve("fragment_of_beyond_thread.png").toFile())};
        }
        DraraRia.LOGGER.info("ABYSS textures {}: {}", textures.toAbsolutePath().normalize(), sheets != null);

        // Six places in the world, each built and shot before the next one, so only one volume is held in memory at a time.
        int[][] areas = {{0, 0}, {1400, 600}, {-2600, 900}, {900, -3100}, {-900, -1800}, {3600, 2500}};
        for (int a = 0; a < areas.length; a++) {
            // 512 × 512 × 208 cells, about 54.5 million references, allocated fresh for each area;
            // null is empty space.
            BlockState[] volume = new BlockState[SIZE * SIZE * (ROOT + AbyssTerrain.TOP)];
            int ax = areas[a][0];
            int az = areas[a][1];
            // color() reads these statics to turn volume coordinates into world positions, so they
            // must be set before any shot of this area.
            originX = ax;
            originZ = az;
            // 256 entries, all set; the same array is handed to every chunk.
            boolean[] bed = new boolean[256];
            Arrays.fill(bed, true);

            long t0 = System.nanoTime();
            // Chunks are built in parallel; each copies only into its own 16 × 16 columns of the
            // volume, so no two tasks write the same cell.
            IntStream.range(0, CHUNKS * CHUNKS).parallel().forEach(n -> {
                int cx = n % CHUNKS;
                int cz = n / CHUNKS;
                BlockState[] blocks = new AbyssTerrain(state).generate(ax + cx * 16, az + cz * 16, bed);
                for (int h = -ROOT; h < AbyssTerrain.TOP; h++) {
                    for (int z = 0; z < 16; z++) {
                        for (int x = 0; x < 16; x++) {
                            volume[at(cx * 16 + x, h, cz * 16 + z)] = blocks[AbyssTerrain.index(x, h, z)];
                        }
                    }
                }
            });
            // Wall time spread over the chunks and scaled by the core count, which matches CPU
            // time only while every core is busy: 20 s for 1024 chunks on 8 cores gives about 156
            // ms.
            double perChunk = (System.nanoTime() - t0) / 1.0e6 / (CHUNKS * CHUNKS) * Runtime.getRuntime().availableProcessors();
            // Needs the finished volume, so it runs after the parallel build.
            byte[] light = light(volume);

            int filled = 0;
            int glow = 0;
            for (BlockState s : volume) {
                filled += s != null ? 1 : 0;
                glow += s != null && s.getLightEmission() > 0 ? 1 : 0;
            }
            // Columns whose cell at h = 0 is empty.
            int groundOpen = 0;
            for (int z = 0; z < SIZE; z++) {
                for (int x = 0; x < SIZE; x++) {
                    groundOpen += volume[at(x, 0, z)] == null ? 1 : 0;
                }
            }
            // The light count and the open share use integer division, so both are rounded down.
            DraraRia.LOGGER.info("ABYSS area {} ({},{}): {}% filled, {} lights per chunk, {}% open to the veil, about {} ms of cpu per chunk",
                    a, ax, az, String.format("%.1f", filled * 100.0 / volume.length), glow / (CHUNKS * CHUNKS), groundOpen * 100 / (SIZE * SIZE),
                    String.format("%.0f", perChunk));

            // The same spot is shot three ways: dark, evenly lit, and turned aside while looking down.
            double[] spot = spot(volume);
            shoot(volume, light, spot[0], spot[1], spot[2], spot[3], 6, false, "abyss_" + a + "_dark.png");
            shoot(volume, light, spot[0], spot[1], spot[2], spot[3], 6, true, "abyss_" + a + "_lit.png");
            // Turned 20° from the other two shots and pitched down 38° instead of up 6°.
            shoot(volume, light, spot[0], spot[1], spot[2], spot[3] + 20, -38, true, "abyss_" + a + "_near.png");
            // From open ground just above the veil, looking towards the tallest point of the volume.
            double[] vista = vista(volume);
            shoot(volume, light, vista[0], vista[1], vista[2], vista[3], 13, false, "abyss_" + a + "_sea.png");
            // From high above one corner, looking down across the volume.
            shoot(volume, light, 4, 172, 4, 45, -24, true, "abyss_" + a + "_high.png");
        }
    }

    /**
     * x varies fastest, then z, then h offset by ROOT; light() reverses this. Nothing checks that
     * h lies in -ROOT..175 and x, z in 0..SIZE-1.
     */
    private static int at(int x, int h, int z) {
        return ((h + ROOT) * SIZE + z) * SIZE + x;
    }

    /** An eye position on open ground, some way out from the tallest column, and the horizontal bearing towards that column. */
    private static double[] vista(BlockState[] volume) {
        // Starts at the centre with height 0, so a column must reach above h = 0 to be chosen; if
        // none does, the rings circle the centre.
        int tx = SIZE / 2;
        int tz = SIZE / 2;
        int th = 0;
        // Every third column, keeping 60 blocks from each edge.
        for (int z = 60; z < SIZE - 60; z += 3) {
            for (int x = 60; x < SIZE - 60; x += 3) {
                int h = 175;
                // Scans down only as far as the best height so far, so lower columns are dropped
                // early; ties keep the first column found.
                while (h > th && volume[at(x, h, z)] == null) {
                    h--;
                }
                if (h > th) {
                    th = h;
                    tx = x;
                    tz = z;
                }
            }
        }
        // Step back from the tallest column in rings until a clear spot turns up.
        for (int r = 150; r > 60; r -= 15) {
            for (int k = 0; k < 16; k++) {
                int x = tx + (int) (Math.cos(k * 0.3927) * r);
                int z = tz + (int) (Math.sin(k * 0.3927) * r);
                // Open at the veil and three blocks above it, with a clear line of sight towards the tallest column.
                if (x > 2 && x < SIZE - 2 && z > 2 && z < SIZE - 2 && volume[at(x, 0, z)] == null && volume[at(x, 3, z)] == null
                        && distance(volume, x, 3, z, (double) (tx - x) / r, 0, (double) (tz - z) / r) > 34) {
                    return new double[]{x + .5, 3, z + .5, Math.toDegrees(Math.atan2(tz - z, tx - x))};
                }
            }
        }
        // Used when no ring point passes.
        return new double[]{ROOT / 4.0, 20, ROOT / 4.0, 45};
    }

    /**
     * A place to stand with open views: random columns are sampled, and each of eight headings is scored by how many rays in a fan
     * around it travel a fair way before striking something, with walls close to the eye counting against it.
     */
    private static double[] spot(BlockState[] volume) {
        // Fixed seed, so the same volume always yields the same spot.
        Random random = new Random(42);
        double[] best = {SIZE / 2.0, 60.0, SIZE / 2.0, 0};
        double bestScore = -1;
        for (int n = 0; n < 4000; n++) {
            // Keeps 24 blocks from each edge.
            int x = 24 + random.nextInt(SIZE - 48);
            int z = 24 + random.nextInt(SIZE - 48);
            // The lowest standing place in this column: a block underfoot, and air at head height and a few blocks above.
            int h = 1;
            // The search stops below h = 70 (ROOT + 38); a column with no standing place under
            // that is skipped.
            while (h < ROOT + 38
                    && (volume[at(x, h - 1, z)] == null || volume[at(x, h, z)] != null || volume[at(x, h + 1, z)] != null || volume[at(x, h + 5, z)] != null)) {
                h++;
            }
            if (h >= ROOT + 38) {
                continue;
            }
            // Eight headings 45° apart; yaw 0 looks along +x and 90 along +z, as in shoot().
            for (int k = 0; k < 8; k++) {
                double yaw = k * 45.0;
                double score = 0;
                int hits = 0;
                // A fan of rays around the heading rather than a single beam.
                for (int u = -2; u <= 2; u++) {
                    for (int v = -1; v <= 2; v++) {
                        double a = Math.toRadians(yaw + u * 14);
                        double b = Math.toRadians(v * 14);
                        double t = distance(volume, x + .5, h + 1.6, z + .5, Math.cos(a) * Math.cos(b), Math.sin(b), Math.sin(a) * Math.cos(b));
                        // Only rays ending between 14 and 170 blocks count; rays leaving the
                        // volume (400) neither score nor cost.
                        hits += t > 14 && t < 170 ? 1 : 0;
                        // A wall close to the eye fills the foreground.
                        score += t < 14 ? -3 : 0;
                    }
                }
                // At most 20. Starting at -1 means a heading needs a score of at least 0; if none
                // has one, the centre default is returned. Ties keep the earlier heading.
                score += hits;
                if (score > bestScore) {
                    bestScore = score;
                    best = new double[]{x + .5, h + 1.6, z + .5, yaw};
                }
            }
        }
        return best;
    }

    /** Distance along a ray to the first block, or 400 when the ray leaves the volume first. */
    private static double distance(BlockState[] volume, double ex, double eh, double ez, double dx, double dh, double dz) {
        // Rays longer than 260 blocks count as leaving, and cells below the veil count as outside,
        // so rays aimed down into the sea report 400.
        for (double t = .5; t < 260; t += .7) {
            int x = (int) Math.floor(ex + dx * t);
            int h = (int) Math.floor(eh + dh * t);
            int z = (int) Math.floor(ez + dz * t);
            if (x < 0 || x >= SIZE || z < 0 || z >= SIZE || h < 0 || h >= AbyssTerrain.TOP) {
                return 400;
            }
            if (volume[at(x, h, z)] != null) {
                return t;
            }
        }
        return 400;
    }

    /** Block light from every emitting block, spread through the empty cells, one level lower per step. */
    private static byte[] light(BlockState[] volume) {
        byte[] light = new byte[volume.length];
        int[] queue = new int[volume.length];
        int tail = 0;
        for (int i = 0; i < volume.length; i++) {
            if (volume[i] != null && volume[i].getLightEmission() > 0) {
                light[i] = (byte) volume[i].getLightEmission();
                queue[tail++] = i;
            }
        }
        // A cell is queued again each time its level rises, so the queue can fill; the loop stops
        // once fewer than 8 slots remain, enough for the six neighbours one cell can add.
        for (int head = 0; head < tail && tail < queue.length - 8; head++) {
            int i = queue[head];
            int next = light[i] - 1;
            // Level 1 lights nothing further, so a level 15 emitter reaches 14 steps out.
            if (next <= 0) {
                continue;
            }
            // Inverse of at().
            int x = i % SIZE;
            int z = i / SIZE % SIZE;
            int h = i / (SIZE * SIZE) - ROOT;
            int[][] n = {{x + 1, h, z}, {x - 1, h, z}, {x, h + 1, z}, {x, h - 1, z}, {x, h, z + 1}, {x, h, z - 1}};
            for (int[] p : n) {
                if (p[0] < 0 || p[0] >= SIZE || p[2] < 0 || p[2] >= SIZE || p[1] < -ROOT || p[1] >= AbyssTerrain.TOP) {
                    continue;
                }
                int j = at(p[0], p[1], p[2]);
                // Only empty cells take light; solid blocks that don't emit stay at 0, and trace()
                // reads the light of the empty cell in front of a hit.
                if (volume[j] == null && light[j] < next) {
                    light[j] = (byte) next;
                    queue[tail++] = j;
                }
            }
        }
        return light;
    }

    private void shoot(BlockState[] volume, byte[] light, double ex, double eh, double ez, double yaw, double pitch, boolean lit, String name)
            throws Exception {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        double cy = Math.cos(Math.toRadians(yaw));
        double sy = Math.sin(Math.toRadians(yaw));
        double cp = Math.cos(Math.toRadians(pitch));
        double sp = Math.sin(Math.toRadians(pitch));
        // Half of the vertical field of view.
        double tan = Math.tan(Math.toRadians(37));
        // Rows are rendered in parallel; each task writes only its own row.
        IntStream.range(0, H).parallel().forEach(py -> {
            for (int px = 0; px < W; px++) {
                // Pinhole camera: u is scaled by the 16:9 aspect ratio and v is positive upwards.
                // Forward is (cos pitch·cos yaw, sin pitch, cos pitch·sin yaw), right is (-sin
                // yaw, 0, cos yaw).
                double u = (2 * (px + .5) / W - 1) * tan * W / H;
                double v = (1 - 2 * (py + .5) / H) * tan;
                double fx = cp * cy - sp * v * cy - u * sy;
                double fz = cp * sy - sp * v * sy + u * cy;
                double fh = sp + cp * v;
                double len = Math.sqrt(fx * fx + fh * fh + fz * fz);
                img.setRGB(px, py, trace(volume, light, lit, ex, eh, ez, fx / len, fh / len, fz / len));
            }
        });
        ImageIO.write(img, "png", out.resolve(name).toFile());
    }

    /** Ray length past which a ray under the veil shows the sea colour. */
    private static final int FAR = 900;

    /**
     * Walks the grid cell by cell along the ray. tx, th, tz hold the ray length to the next
     * boundary on each axis and ix, ih, iz the length between boundaries; a zero direction
     * component gets 1e9 so that axis is never stepped.
     */
    private static int trace(BlockState[] volume, byte[] light, boolean even, double ex, double eh, double ez, double dx, double dh, double dz) {
        int x = (int) Math.floor(ex);
        int h = (int) Math.floor(eh);
        int z = (int) Math.floor(ez);
        int sx = dx > 0 ? 1 : -1;
        int sh = dh > 0 ? 1 : -1;
        int sz = dz > 0 ? 1 : -1;
        double tx = dx == 0 ? 1e9 : ((dx > 0 ? x + 1 - ex : ex - x) / Math.abs(dx));
        double th = dh == 0 ? 1e9 : ((dh > 0 ? h + 1 - eh : eh - h) / Math.abs(dh));
        double tz = dz == 0 ? 1e9 : ((dz > 0 ? z + 1 - ez : ez - z) / Math.abs(dz));
        double ix = dx == 0 ? 1e9 : 1 / Math.abs(dx);
        double ih = dh == 0 ? 1e9 : 1 / Math.abs(dh);
        double iz = dz == 0 ? 1e9 : 1 / Math.abs(dz);
        // Light of the last empty cell passed, which lights the face that is hit.
        int lit = 0;
        double seaEnter = -1;
        // The face the ray entered the current cell through; the start cell keeps the top-face
        // values.
        double face = 1;
        int axis = 1;
        double t = 0;
        // At most 3000 cell steps; a ray that runs out shows the sky.
        for (int n = 0; n < 3000; n++) {
            // Below the veil the ray is in the sea: after 26 blocks of it, at the bottom of the volume or on a long ray, the sea
            // colour at the point of entry is shown.
            if (h < 0) {
                if (seaEnter < 0) {
                    seaEnter = t;
                }
                if (t - seaEnter > 26 || h <= -ROOT || t > FAR) {
                    return seaColor(ex + dx * seaEnter, ez + dz * seaEnter, dx, dh, dz, seaEnter);
                }
            }
            boolean inside = x >= 0 && x < SIZE && z >= 0 && z < SIZE && h < AbyssTerrain.TOP && h >= -ROOT;
            if (inside) {
                int i = at(x, h, z);
                if (volume[i] != null) {
                    int c = color(volume[i], ex + dx * t, eh + dh * t, ez + dz * t, x, h, z, axis, t);
                    int glow = volume[i].getLightEmission();
                    // Bright emitters show at full strength; everything else gets the even grade or the light curve, shaded by face,
                    // and fades into a violet fog with distance.
                    double b = glow > 7 ? 1.15 : (even ? 0.62 + 0.4 * Math.pow(0.8, 15 - lit) : curve(Math.max(lit, glow))) * face;
                    // Fog share is 1 - e^(-t/210): about 63% at 210 blocks.
                    int hit = rgb(mix((c >> 16 & 255) / 255.0 * b, 0.07, 1 - Math.exp(-t / 210)),
                            mix((c >> 8 & 255) / 255.0 * b, 0.045, 1 - Math.exp(-t / 210)),
                            mix((c & 255) / 255.0 * b, 0.13, 1 - Math.exp(-t / 210)), 1);
                    if (seaEnter >= 0) {
                        // Blocks under the sea fade into the sea colour with the distance swum through it.
                        double clear = Math.exp(-Math.pow((t - seaEnter) / 12, 1.4));
                        // clear is e^(-(d/12)^1.4) for d blocks swum: about 0.37 at 12 blocks and
                        // 0.05 at 26.
                        return blend(seaColor(ex + dx * seaEnter, ez + dz * seaEnter, dx, dh, dz, seaEnter), hit, clear);
                    }
                    return hit;
                }
                // An empty cell inside the volume.
                lit = light[i];
            } else if (h >= AbyssTerrain.TOP && dh >= 0 || t > 1500) {
                // Above the volume and not heading down, or too far: nothing more can be hit. A
                // ray outside the sides keeps going and can still reach the sea.
                break;
            }
            // Steps to the nearest boundary. x faces are shaded 0.72 and z faces 0.86; a downward
            // ray enters through a top face (1), an upward one through a bottom face (0.55).
            if (tx < th && tx < tz) {
                t = tx;
                tx += ix;
                x += sx;
                face = .72;
                axis = 0;
            } else if (th < tz) {
                t = th;
                th += ih;
                h += sh;
                face = dh < 0 ? 1 : .55;
                axis = 1;
            } else {
                t = tz;
                tz += iz;
                z += sz;
                face = .86;
                axis = 2;
            }
        }
        // Nothing was hit: a dark sky with scattered stars, slightly lighter looking upwards.
        double s = Math.sin(dx * 311.7 + dh * 127.1 + dz * 74.7) * 43758.5453;
        // The fractional part acts as a hash of the direction, so stars stay fixed to directions,
        // and only a very small share of them get one.
        double star = s - Math.floor(s) > 0.9985 ? 0.7 : 0.0;
        return rgb(0.012 + star + 0.05 * Math.max(dh, 0), 0.010 + star, 0.030 + star + 0.06 * Math.max(dh, 0), 1);
    }

    /**
     * blend(a, b, 1) gives b and blend(a, b, 0) gives a; channels are truncated.
     */
    private static int blend(int a, int b, double t) {
        return (int) mix(a >> 16 & 255, b >> 16 & 255, t) << 16 | (int) mix(a >> 8 & 255, b >> 8 & 255, t) << 8
                | (int) mix(a & 255, b & 255, t);
    }

    /** The colour of the sea where a ray enters it, approximated rather than traced: faint bands of gas, fading with distance, and stars. */
    private static int seaColor(double x, double z, double dx, double dh, double dz, double t) {
        // Two interfering sine patterns make the bands (n); a slower one (m) switches them between
        // a redder and a bluer mix. Gas fades as e^(-t/500) and never drops below 0.02.
        double n = Math.sin(x / 37 + Math.sin(z / 23) * 1.7) * Math.sin(z / 41 + Math.sin(x / 29) * 1.9);
        double m = Math.sin(x / 90 + 2) * Math.cos(z / 110);
        double gas = Math.max(n, 0) * 0.30 * Math.exp(-t / 500) + 0.020;
        double s = Math.sin(dx * 311.7 + dh * 127.1 + dz * 74.7) * 43758.5453;
        double star = s - Math.floor(s) > 0.998 ? 0.8 : 0.0;
        return rgb(0.010 + gas * (m > 0 ? 0.90 : 0.25) + star, 0.008 + gas * 0.30 + star, 0.030 + gas * (m > 0 ? 0.5 : 1.0) + star, 1);
    }

    /** Maps a light level from 0 to 15 to a brightness factor of at most 1. */
    private static double curve(int light) {
        // Light 0 gives about 0.36 and 15 gives 1; l/(4-3l) keeps low levels dark and rises
        // steeply near the top.
        double l = light / 15.0;
        double v = ((l / (4 - 3 * l)) * 1.4 + 0.15);
        v = Math.min(v * 0.96 + 0.03, 1);
        return v * 0.5 + 0.5 * (1 - Math.pow(1 - v, 4));
    }

    private static double mix(double a, double b, double t) {
        return a + (b - a) * t;
    }

    /** Packs a colour, lifting dark values with a partial square root and clamping each channel. */
    private static int rgb(double r, double g, double b, double k) {
        // Each channel becomes min(0.35·√(v·k) + 0.65·v, 1): 0.04 becomes 0.096, 24 rather than 10
        // out of 255.
        return (int) (Math.min(Math.sqrt(r * k) * .35 + r * .65, 1) * 255) << 16
                | (int) (Math.min(Math.sqrt(g * k) * .35 + g * .65, 1) * 255) << 8
                | (int) (Math.min(Math.sqrt(b * k) * .35 + b * .65, 1) * 255);
    }

    /** World position of the volume's corner, and the three tile sheets when they could be read. */
    private static int originX;
    private static int originZ;
    private static BufferedImage[] sheets;

    private static int color(BlockState state, double px, double ph, double pz, int x, int h, int z, int axis, double t) {
        // A tile's colour depends on its tone and on where in the world it is.
        int tone = state.getValue(FragmentOfBeyondBlock.TONE);
        int wx = originX + x;
        // h counts downwards: h = 0 is world y -289 and h = 10 is -299; sy below follows the same
        // mapping.
        int wy = -289 - h;
        int wz = originZ + z;
        // The average tint stands in at a distance.
        int far = BeyondTint.average(tone, wx, wy, wz);
        // Close up, the tinted texture sheet is blended in.
        double near = Math.min(Math.max((90 - t) / 60, 0), 1);
        if (sheets == null || near <= 0) {
            return far;
        }
        // Sixteen texels per block, so a 128-pixel sheet repeats every eight blocks. u runs across the face and v up it.
        double sx = originX + px, sy = -288.0 - ph, sz = originZ + pz;
        double u = axis == 0 ? sz : sx;
        double v = axis == 1 ? sz : 8 - sy;
        // Tone 0 uses the ink sheet, tone 5 the thread sheet, all others the plain one.
        BufferedImage sheet = sheets[tone == 0 ? 1 : tone == 5 ? 2 : 0];
        // floorMod keeps negative world coordinates in 0..127.
        int texel = sheet.getRGB(Math.floorMod((int) Math.floor(u * 16), 128), Math.floorMod((int) Math.floor(v * 16), 128));
        int tint = BeyondTint.tint(tone, wx, wy, wz);
        // Texel times tint per channel, so a white texel takes the full tint.
        int c = ((texel >> 16 & 255) * (tint >> 16 & 255) / 255) << 16 | ((texel >> 8 & 255) * (tint >> 8 & 255) / 255) << 8
                | (texel & 255) * (tint & 255) / 255;
        return blend(far, c, near);
    }

    @Override
    public String getName() {
        return "Mist Seas abyss preview";
    }
}

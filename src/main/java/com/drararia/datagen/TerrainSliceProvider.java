/*
 * Renders vertical terrain cross-sections of the mod's noise settings to PNG files during data
 * generation. run waits for the registry lookup, then render builds a RandomState from the fixed
 * seed and samples the final density and continents functions column by column for each entry in
 * SLICES. Each image has a six-row strip above the slice, colored by whether continents falls
 * below the sea edge. Below it, solid samples get depth-band colors and air samples get band
 * colors plus a waterline. Images are written straight to the output folder, not through the
 * cached output.
 */
package com.drararia.datagen;

import com.drararia.DraraRia;
import com.drararia.worldgen.DraraRiaChunkGenerator;
import com.drararia.worldgen.DraraRiaNoise;
import com.drararia.worldgen.MistDepths;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;

final class TerrainSliceProvider implements DataProvider {

    /**
     * Fixed so repeated runs sample the same noise and produce identical images.
     */
    private static final long SEED = 7_319_255L;

    // {z, xMin, xMax}
    private static final int[][] SLICES = {
            { 0, -1024, 1024 },
            { 1700, -1024, 1024 },
            { -2900, -1024, 1024 },
    };

    /**
     * Blocks per pixel on both axes; a slice from -1024 to 1024 is 2048 / 2 = 1024 pixels wide.
     */
    private static final int STEP = 2;

    private final CompletableFuture<HolderLookup.Provider> registries;
    private final Path out;

    TerrainSliceProvider(CompletableFuture<HolderLookup.Provider> registries, Path out) {
        this.registries = registries;
        this.out = out;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput unused) {
        // The CachedOutput is ignored and rendering runs on the default async executor once the
        // lookup is ready; render logs its own errors, so the returned future completes normally
        // even when a slice fails.
        return registries.thenAcceptAsync(this::render);
    }

    private void render(HolderLookup.Provider lookup) {
        try {
            NoiseGeneratorSettings settings = lookup.lookupOrThrow(Registries.NOISE_SETTINGS)
                    .getOrThrow(DraraRiaNoise.MIST_OVERWORLD_DEEP).value();
            RandomState random = RandomState.create(settings,
                    lookup.lookupOrThrow(Registries.NOISE), SEED);
            // Both functions come from the same router, so the strip and the slice below it are
            // sampled with one seed.
            DensityFunction density = random.router().finalDensity();
            DensityFunction continents = random.router().continents();

            Files.createDirectories(out);
            for (int[] s : SLICES) {
                int z = s[0];
                int w = (s[2] - s[1]) / STEP;
                // 416 rows at two blocks each cover y from 320 down to 320 - 415 * 2 = -510; the
                // image gets six extra rows for the strip.
                int h = 416;
                BufferedImage img = new BufferedImage(w, h + 6, BufferedImage.TYPE_INT_RGB);
                long t0 = System.nanoTime();
                for (int i = 0; i < w; i++) {
                    int x = s[1] + i * STEP;
                    // top strip: continents value at this column, split at -0.19
                    double c = continents.compute(new DensityFunction.SinglePointContext(x, 0, z));
                    // Columns whose continents value is below SEA_EDGE get one strip color and all
                    // others the second, marking each column above its own slice.
                    int strip = c < DraraRiaNoise.SEA_EDGE
                            ? 0xC03030 : 0x30A040;
                    for (int k = 0; k < 6; k++) {
                        img.setRGB(i, k, strip);
                    }
                    // Records whether the sample one row up was solid, so the first solid sample
                    // under air is drawn as a brightened surface pixel; it starts false so a
                    // column already solid at y 320 also marks its top.
                    boolean above = false;
                    for (int j = 0; j < h; j++) {
                        int y = 320 - j * STEP;
                        boolean solid = density.compute(
                                new DensityFunction.SinglePointContext(x, y, z)) > 0.0;
                        img.setRGB(i, j + 6, solid ? solidColor(y, !above) : airColor(y));
                        above = solid;
                    }
                }
                // One file per slice, named by its z, replacing any earlier render of that z.
                Path file = out.resolve("slice_z" + z + ".png");
                ImageIO.write(img, "png", file.toFile());
                DraraRia.LOGGER.info("Terrain slice z={} written to {} in {} ms",
                        z, file, (System.nanoTime() - t0) / 1_000_000);
            }
        } catch (Exception e) {
            // Any failure, including a missing noise settings key, stops all remaining slices;
            // images already written stay on disk.
            DraraRia.LOGGER.error("Terrain slices failed", e);
        }
    }

    /**
     * Picks one of three bands by y, checked from the bottom up, and lifts surface pixels by 60
     * per channel.
     */
    private static int solidColor(int y, boolean surface) {
        int base;
        if (y < MistDepths.VEIL_BOTTOM) {
            base = 0x5A3E7A;
        } else if (y < DraraRiaChunkGenerator.MIST_SEA_LEVEL) {
            base = 0x6B5A4E;
        } else {
            base = 0x4E7A3A;
        }
        return surface ? brighten(base, 60) : base;
    }

    private static int airColor(int y) {
        // Sampled y values are always even (320 - 2j), so testing both the sea level and the level
        // below makes one sampled row land on the waterline whatever the sea level's parity; it is
        // only drawn there when that sample is air.
        if (y == DraraRiaChunkGenerator.MIST_SEA_LEVEL || y == DraraRiaChunkGenerator.MIST_SEA_LEVEL - 1) {
            return 0xFFFFFF; // the waterline
        }
        // The waterline test comes first so it overrides the band colors; the bands are then
        // tested from the bottom up.
        if (y < MistDepths.VEIL_BOTTOM) {
            return 0x0C0614;
        }
        if (y < MistDepths.VEIL_TOP) {
            return 0x7A2EC8;
        }
        if (y < DraraRiaChunkGenerator.MIST_SEA_LEVEL) {
            return 0x8A93A6;
        }
        return 0x9CC4F0;
    }

    /**
     * Adds d to each channel and caps it at 255 so it cannot carry into the next channel; a
     * channel of 220 plus 60 gives 255, not 280.
     */
    private static int brighten(int rgb, int d) {
        int r = Math.min(255, ((rgb >> 16) & 0xFF) + d);
        int g = Math.min(255, ((rgb >> 8) & 0xFF) + d);
        int b = Math.min(255, (rgb & 0xFF) + d);
        return (r << 16) | (g << 8) | b;
    }

    @Override
    public String getName() {
        return "Mist Seas terrain slices";
    }
}

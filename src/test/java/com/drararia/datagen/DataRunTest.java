/*
 * Runs the data generator's main class twice in child JVMs on the test classpath, each in its own
 * temporary working directory, and checks the images they write. The first directory holds both
 * flag files, the second only the abyss flag. The slice test counts palette pixels in every PNG
 * under slices. The preview test compares the PNG names under abyss across the two directories.
 */
package com.drararia.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data run (the README's command) with both flag files in its working directory: terrain slices and abyss previews. */
class DataRunTest {
    // TerrainSliceProvider's palette: rock below the mist surface, and open mist.
    private static final int ROCK = 0x6B5A4E;
    /**
     * Both colours are compared against pixels with alpha masked off.
     */
    private static final int MIST = 0x8A93A6;

    @TempDir
    static Path dir;
    @TempDir
    static Path again;

    // Two runs at once, in working directories of their own: one with both flag files, one with the preview's alone.
    @BeforeAll
    static void runTwice() throws Exception {
        Files.writeString(dir.resolve("drararia-abyss.txt"), "abyss");
        Files.writeString(dir.resolve("drararia-slices.txt"), "slices");
        Files.writeString(again.resolve("drararia-abyss.txt"), "abyss");
        // Both processes start before either is awaited, so the two runs overlap. The log is read
        // only when an exit code is not zero, because the message is a supplier.
        Process first = dataRun(dir);
        Process second = dataRun(again);
        assertEquals(0, first.waitFor(), () -> readLog(dir));
        assertEquals(0, second.waitFor(), () -> readLog(again));
    }

    @Test
    void eachSliceHoldsSolidGroundAndOpenMist() throws IOException {
        Set<String> slices = pngs(dir.resolve("slices"));
        assertFalse(slices.isEmpty(), "no slice written");
        for (String name : slices) {
            BufferedImage image = ImageIO.read(dir.resolve("slices").resolve(name).toFile());
            int rock = 0;
            int mist = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    // Masking drops alpha, so an opaque pixel 0xFF6B5A4E counts as ROCK.
                    int rgb = image.getRGB(x, y) & 0xFFFFFF;
                    rock += rgb == ROCK ? 1 : 0;
                    mist += rgb == MIST ? 1 : 0;
                }
            }
            // Each slice needs at least one rock pixel and one mist pixel.
            assertTrue(rock > 0 && mist > 0, name + ": " + rock + " rock and " + mist + " open mist pixels");
        }
    }

    @Test
    void previewWritesItsImagesOnRepeatedRuns() throws IOException {
        Set<String> first = pngs(dir.resolve("abyss"));
        assertFalse(first.isEmpty(), "the first run wrote no preview");
        // The second run had no slices flag, yet it must still write the same preview file names.
        assertEquals(first, pngs(again.resolve("abyss")));
    }

    private static Process dataRun(Path workingDirectory) throws IOException {
        // Uses the running JVM's java binary and classpath, so the child sees the same classes.
        // Its output and errors go together into run.log.
        return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.data.Main")
                .directory(workingDirectory.toFile()).redirectErrorStream(true).redirectOutput(workingDirectory.resolve("run.log").toFile()).start();
    }

    private static String readLog(Path workingDirectory) {
        try {
            return Files.readString(workingDirectory.resolve("run.log"));
        } catch (IOException e) {
            // Returns the exception text, so a failed assertion still says why the log could not
            // be read.
            return e.toString();
        }
    }

    private static Set<String> pngs(Path folder) throws IOException {
        // A missing folder gives an empty set, so the tests fail with their own messages instead
        // of an IOException.
        if (!Files.isDirectory(folder)) {
            return Set.of();
        }
        try (Stream<Path> files = Files.list(folder)) {
            // Only file names are kept, not full paths, so sets from different directories can
            // compare equal.
            return files.map(file -> file.getFileName().toString()).filter(name -> name.endsWith(".png")).collect(Collectors.toSet());
        }
    }
}

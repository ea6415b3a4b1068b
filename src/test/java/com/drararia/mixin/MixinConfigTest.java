package com.drararia.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** drararia.mixins.json names every mixin class of the tree once, on its side. */
class MixinConfigTest {

    @Test
    void everyMixinListedOnce() throws IOException {
        JsonObject config;
        try (var in = MixinConfigTest.class.getResourceAsStream("/drararia.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        assertEquals("com.drararia.mixin", config.get("package").getAsString());
        List<String> listed = new ArrayList<>();
        config.getAsJsonArray("mixins").forEach(e -> listed.add(e.getAsString()));
        config.getAsJsonArray("client").forEach(e -> listed.add(e.getAsString()));

        Path root = Path.of("src/main/java/com/drararia/mixin");
        List<String> inTree;
        try (Stream<Path> files = Files.walk(root)) {
            inTree = files.filter(p -> p.toString().endsWith(".java"))
                    .map(p -> root.relativize(p).toString().replace('/', '.').replace(".java", ""))
                    .sorted().toList();
        }
        assertEquals(inTree, listed.stream().sorted().toList());
        // the client-only ones stay off the dedicated server
        assertEquals(List.of("CameraMistFogMixin", "LightTextureMistMixin", "ShaderInstanceAccessor",
                "client.LiquidBlockRendererMistMixin"), config.getAsJsonArray("client").asList().stream()
                .map(e -> e.getAsString()).sorted().toList());
    }
}

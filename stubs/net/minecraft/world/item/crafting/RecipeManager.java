// Stand-in for Minecraft's RecipeManager (only what this mod calls).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) {
            return Optional.empty();
        }
        return recipes.values().stream().filter(h -> h.value().getType() == type && ((T) h.value()).matches(input, level))
                .map(h -> (RecipeHolder<T>) h).findFirst();
    }

    // Reads data/<namespace>/recipe/**.json from every classpath root (directory or jar); "type" picks the serializer whose codec reads the rest.
    public void load(ClassLoader loader) throws IOException {
        recipes.clear();
        Enumeration<URL> roots = loader.getResources("data");
        while (roots.hasMoreElements()) {
            URI uri;
            try {
                uri = roots.nextElement().toURI();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            boolean jar = uri.getScheme().equals("jar");
            try (FileSystem fs = jar ? FileSystems.newFileSystem(uri, Map.of()) : null) {
                loadFrom(jar ? fs.getPath("/data") : Path.of(uri));
            }
        }
    }

    private void loadFrom(Path data) throws IOException {
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve("recipe");
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), path.substring(0, path.length() - 5));
                        try (Reader reader = Files.newBufferedReader(file)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
                            if (serializer == null) {
                                throw new JsonParseException("Invalid or unsupported recipe type '" + type + "'");
                            }
                            recipes.put(id, new RecipeHolder<>(id, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow()));
                        } catch (IllegalArgumentException | IllegalStateException | JsonParseException e) {
                            LOGGER.error("Parsing error loading recipe {}", id, e);
                        }
                    }
                }
            }
        }
    }
}

// Stand-in for Minecraft's ServerAdvancementManager (only what this mod calls).
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    @Nullable
    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    // Reads data/<namespace>/advancement/**.json from every classpath root (directory or jar); only parent, criteria names and requirements are kept.
    public void load(ClassLoader loader) throws IOException {
        advancements.clear();
        Enumeration<URL> roots = loader.getResources("data");
        while (roots.hasMoreElements()) {
            URI uri;
            try {
                uri = roots.nextElement().toURI();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            if (uri.getScheme().equals("jar")) {
                try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
                    loadFrom(fs.getPath("data"));
                }
            } else {
                loadFrom(Path.of(uri));
            }
        }
    }

    private void loadFrom(Path data) throws IOException {
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve("advancement");
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), path.substring(0, path.length() - 5));
                        try (Reader reader = Files.newBufferedReader(file)) {
                            advancements.put(id, new AdvancementHolder(id, parse(JsonParser.parseReader(reader).getAsJsonObject())));
                        }
                    }
                }
            }
        }
    }

    private static Advancement parse(JsonObject json) {
        Optional<ResourceLocation> parent = json.has("parent") ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : (JsonArray) group) {
                    names.add(name.getAsString());
                }
                requirements.add(names);
            }
        } else if (json.has("criteria")) {
            json.getAsJsonObject("criteria").keySet().forEach(name -> requirements.add(List.of(name)));
        }
        return new Advancement(parent, new AdvancementRequirements(requirements));
    }
}

// Stand-in for Minecraft's MultiPackResourceManager (only what this mod calls): the packs are the host's "host/data" and the mod's "data" folders of the classpath roots (directories or jars).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's manager is built from a pack type and a list of pack objects and reads only those;
 * this stub takes a class loader instead and reads every classpath root that holds a host/data or
 * data folder, so resources carry no source pack or metadata.
 */
public class MultiPackResourceManager implements ResourceManager {
    // The game's own pack first, then the mod's: a later pack wins a single resource, and a stack holds every pack's copy.
    private static final List<String> PACKS = List.of("host/data", "data");
    private final ClassLoader loader;

    public MultiPackResourceManager(ClassLoader loader) {
        this.loader = loader;
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        for (String pack : PACKS.reversed()) {
            URL url = loader.getResource(pack + "/" + location.getNamespace() + "/" + location.getPath());
            if (url != null) {
                return Optional.of(new Resource(url::openStream));
            }
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        listResourceStacks(path, filter).forEach((id, stack) -> found.put(id, stack.getLast()));
        return found;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> found = new TreeMap<>();
        try {
            for (String pack : PACKS) {
                for (URL root : loader.resources(pack).toList()) {
                    boolean jar = root.getProtocol().equals("jar");
                    Path data = jar ? FileSystems.newFileSystem(root.toURI(), Map.of()).getPath("/" + pack) : Path.of(root.toURI());
                    try (FileSystem fs = jar ? data.getFileSystem() : null; Stream<Path> files = Files.walk(data)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String[] parts = data.relativize(file).toString().replace('\\', '/').split("/", 2);
                            ResourceLocation id = parts.length == 2 && parts[1].startsWith(path + "/") ? ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]) : null;
                            if (id != null && filter.test(id)) {
                                found.computeIfAbsent(id, key -> new ArrayList<>()).add(new Resource(file.toUri().toURL()::openStream));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Couldn't list data/*/" + path, e);
        }
        return found;
    }
}

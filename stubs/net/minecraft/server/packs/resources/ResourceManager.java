// Stand-in for Minecraft's ResourceManager (only what this mod calls).
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
    // A manager without packs lists nothing.
    default Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        return Map.of();
    }

    default Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
        return Map.of();
    }
}

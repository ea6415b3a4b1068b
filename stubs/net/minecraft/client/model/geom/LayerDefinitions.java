// Stand-in for Minecraft's LayerDefinitions (only what this mod calls).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.LayerDefinition;

// Vanilla's own layers are not listed here; the layers mods register are kept, as NeoForge adds them.
public class LayerDefinitions {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> MOD_LAYERS = new HashMap<>();

    public static void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        MOD_LAYERS.put(location, definition);
    }

    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        MOD_LAYERS.forEach((location, definition) -> roots.put(location, definition.get()));
        return roots;
    }
}

// Stand-in for Minecraft's LayerDefinitions (only what this mod calls).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

// Of vanilla's own layers only the player's are listed, with the head and body that PlayerModel looks up as blank
// parts (nothing renders here); the layers mods register are kept, as NeoForge adds them.
public class LayerDefinitions {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> MOD_LAYERS = new HashMap<>();

    public static void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        MOD_LAYERS.put(location, definition);
    }

    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        MeshDefinition player = new MeshDefinition();
        player.getRoot().addOrReplaceChild("head", CubeListBuilder.create(), PartPose.ZERO);
        player.getRoot().addOrReplaceChild("body", CubeListBuilder.create(), PartPose.ZERO);
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(player, 64, 64));
        roots.put(ModelLayers.PLAYER_SLIM, LayerDefinition.create(player, 64, 64));
        MOD_LAYERS.forEach((location, definition) -> roots.put(location, definition.get()));
        return roots;
    }
}

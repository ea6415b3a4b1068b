// Stand-in for NeoForge's RegisterGuiLayersEvent (only what this mod calls).
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

// Keeps the HUD layers in draw order, starting from the vanilla ones it is given.
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<Entry> layers;

    public RegisterGuiLayersEvent(List<Entry> layers) {
        this.layers = layers;
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        add(id, layer, layers.size());
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        add(id, layer, indexOf(other) + 1);
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No GUI layer " + id);
    }

    private void add(ResourceLocation id, LayeredDraw.Layer layer, int index) {
        for (Entry entry : layers) {
            if (entry.name().equals(id)) {
                throw new IllegalArgumentException("GUI layer already registered: " + id);
            }
        }
        layers.add(index, new Entry(id, layer));
    }

    // The vanilla layers the mod places its own against; the vanilla HUD itself is not drawn here.
    public static List<Entry> vanillaLayers() {
        return List.of(new Entry(VanillaGuiLayers.BOSS_OVERLAY, (graphics, deltaTracker) -> {
        }));
    }

    public record Entry(ResourceLocation name, LayeredDraw.Layer layer) {
    }
}

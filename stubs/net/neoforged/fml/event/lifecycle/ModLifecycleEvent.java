// Stand-in for NeoForge's ModLifecycleEvent (only what this mod calls).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModLifecycleEvent extends Event implements IModBusEvent {
    protected ModLifecycleEvent(ModContainer container) {
    }
}

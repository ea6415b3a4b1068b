// Stand-in for NeoForge's NeoForge (only what this mod calls).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(eventType -> {
        if (IModBusEvent.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException(eventType + " is a mod bus event, not a game bus event");
        }
    }).build();

    private NeoForge() {
    }
}

// Stand-in for Minecraft's ServerGamePacketListenerImpl (only what this mod calls).
package net.minecraft.server.network;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// No network wire: the connection keeps the last payload of each type sent to its player, as that client last got it.
public class ServerGamePacketListenerImpl {
    private final Map<CustomPacketPayload.Type<?>, CustomPacketPayload> lastSent = new HashMap<>();

    public void send(CustomPacketPayload payload) {
        lastSent.put(payload.type(), payload);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T lastSent(CustomPacketPayload.Type<T> type) {
        return (T) lastSent.get(type);
    }
}

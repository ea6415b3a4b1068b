// Stand-in for NeoForge's PayloadRegistrar (only what this mod calls).
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;
    // The game's one table of client-bound handlers, which the client looks up when a payload arrives.
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> TO_CLIENT = new LinkedHashMap<>();

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        // The reader codec is ignored in this stub; NeoForge keeps it to decode the payload.
        if (TO_CLIENT.putIfAbsent(type, handler) != null) {
            throw new IllegalStateException("Payload " + type + " registered twice (version " + version + ")");
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> IPayloadHandler<T> clientHandler(CustomPacketPayload.Type<T> type) {
        return (IPayloadHandler<T>) TO_CLIENT.get(type);
    }
}

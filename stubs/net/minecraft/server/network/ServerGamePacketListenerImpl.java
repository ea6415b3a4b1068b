// Stand-in for Minecraft's ServerGamePacketListenerImpl (only what this mod calls).
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// No network wire: what is sent to a player goes nowhere.
public class ServerGamePacketListenerImpl {
    public void send(CustomPacketPayload payload) {
    }
}

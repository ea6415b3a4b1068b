// Stand-in for Minecraft's ServerGamePacketListenerImpl (only what this mod calls).
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}

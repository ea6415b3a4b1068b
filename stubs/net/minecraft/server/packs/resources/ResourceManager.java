// Stand-in for Minecraft's ResourceManager (only what this mod calls).
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}

// Stand-in for Minecraft's ResourceManagerReloadListener (only what this mod calls).
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}

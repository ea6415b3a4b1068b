// Stand-in for Minecraft's PreparableReloadListener (only what this mod calls).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    default String getName() {
        return getClass().getSimpleName();
    }
}

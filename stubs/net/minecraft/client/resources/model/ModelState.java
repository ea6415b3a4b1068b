// Stand-in for Minecraft's ModelState (only what this mod calls).
package net.minecraft.client.resources.model;

public interface ModelState {
}

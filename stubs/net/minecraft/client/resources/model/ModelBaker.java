// Stand-in for Minecraft's ModelBaker (only what this mod calls).
package net.minecraft.client.resources.model;

public interface ModelBaker {
}

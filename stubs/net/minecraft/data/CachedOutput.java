// Stand-in for Minecraft's CachedOutput (only what this mod calls).
package net.minecraft.data;

public interface CachedOutput {
}

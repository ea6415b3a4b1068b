// Stand-in for Minecraft's LightEngine (only what this mod calls).
package net.minecraft.world.level.lighting;

public abstract class LightEngine {
}

// Stand-in for Minecraft's ChunkSkyLightSources (only what this mod calls).
package net.minecraft.world.level.lighting;

public class ChunkSkyLightSources {
}

// Stand-in for Minecraft's ParticleOptions (only what this mod calls).
package net.minecraft.core.particles;

public interface ParticleOptions {
}

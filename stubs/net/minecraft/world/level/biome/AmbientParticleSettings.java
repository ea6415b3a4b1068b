// Stand-in for Minecraft's AmbientParticleSettings (only what this mod calls).
package net.minecraft.world.level.biome;

import net.minecraft.core.particles.ParticleOptions;

public record AmbientParticleSettings(ParticleOptions options, float probability) {
}

// Stand-in for Minecraft's ConfiguredWorldCarver (only what this mod calls).
package net.minecraft.world.level.levelgen.carver;

// Carvers are only named by key here; carving is terrain generation, not run.
public final class ConfiguredWorldCarver<WC> {
    private ConfiguredWorldCarver() {
    }
}

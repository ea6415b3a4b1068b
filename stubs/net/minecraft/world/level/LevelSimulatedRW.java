// Stand-in for Minecraft's LevelSimulatedRW (only what this mod calls).
package net.minecraft.world.level;

public interface LevelSimulatedRW extends LevelSimulatedReader, LevelWriter {
}

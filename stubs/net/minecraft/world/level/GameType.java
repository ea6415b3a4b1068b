// Stand-in for Minecraft's GameType (only what this mod calls).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR
}

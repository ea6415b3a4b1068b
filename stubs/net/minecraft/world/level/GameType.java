// Stand-in for Minecraft's GameType (only what this mod calls).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }
}

// Stand-in for Minecraft's ChatFormatting (only what this mod calls).
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA, DARK_RED, GRAY, DARK_GRAY, BLUE, AQUA, LIGHT_PURPLE, YELLOW, WHITE
}

// Stand-in for Minecraft's MapPostProcessing (only what this mod calls).
package net.minecraft.world.item.component;

public enum MapPostProcessing {
    LOCK, SCALE
}

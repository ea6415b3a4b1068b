// Stand-in for Minecraft's PathType (only what this mod calls).
package net.minecraft.world.level.pathfinder;

public enum PathType {
    WATER
}

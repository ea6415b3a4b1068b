// Stand-in for Minecraft's Path (only what this mod calls).
package net.minecraft.world.level.pathfinder;

// No pathfinding runs here, so no path is ever built: the type is only named by navigation.
public class Path {
    public boolean isDone() {
        return true;
    }
}

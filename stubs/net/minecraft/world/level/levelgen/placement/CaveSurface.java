// Stand-in for Minecraft's CaveSurface (only what this mod calls).
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.Direction;

public enum CaveSurface {
    CEILING(Direction.UP, 1),
    FLOOR(Direction.DOWN, -1);

    private final Direction direction;
    private final int y;

    CaveSurface(Direction direction, int y) {
        this.direction = direction;
        this.y = y;
    }
}

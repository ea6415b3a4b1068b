// Stand-in for Minecraft's Path (only what this mod calls).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;
    private final boolean reached;

    public Path(BlockPos target, boolean reached) {
        this.target = target;
        this.reached = reached;
    }

    public boolean isDone() {
        return true;
    }

    public BlockPos getTarget() {
        return target;
    }
}

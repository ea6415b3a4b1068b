// Stand-in for Minecraft's VoxelShape (only what this mod calls).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    /**
     * Equal by box list here; Minecraft's VoxelShape keeps Object identity.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof VoxelShape s && boxes.equals(s.boxes);
    }

    @Override
    public int hashCode() {
        return boxes.hashCode();
    }
}

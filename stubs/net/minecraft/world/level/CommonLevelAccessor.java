// Stand-in for Minecraft's CommonLevelAccessor (only what this mod calls).
package net.minecraft.world.level;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
    /**
     * Always empty; Minecraft returns nearby entities' collision shapes.
     */
    @Override
    default List<VoxelShape> getEntityCollisions(@Nullable Entity entity, AABB box) {
        return List.of();
    }
}

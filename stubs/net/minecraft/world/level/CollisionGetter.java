// Stand-in for Minecraft's CollisionGetter (only what this mod calls).
package net.minecraft.world.level;

import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

// No collision physics: a box is blocked only by held blocks that block motion.
public interface CollisionGetter extends BlockGetter {
    List<VoxelShape> getEntityCollisions(@Nullable Entity entity, AABB box);

    /**
     * Always true here; Minecraft checks the entity's box against other entities that block
     * building.
     */
    default boolean isUnobstructed(Entity entity) {
        return true;
    }

    default boolean noCollision(Entity entity) {
        return noCollision(entity, entity.getBoundingBox());
    }

    /**
     * Entity collisions and the world border are ignored, and each cell counts whole.
     */
    default boolean noCollision(@Nullable Entity entity, AABB box) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y < Mth.ceil(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++) {
                    if (getBlockState(pos.set(x, y, z)).blocksMotion()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    default Optional<BlockPos> findSupportingBlock(Entity entity, AABB box) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y < Mth.ceil(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++) {
                    if (getBlockState(pos.set(x, y, z)).blocksMotion()) {
                        double d = pos.distToCenterSqr(entity.position());
                        if (d < bestDistance) {
                            bestDistance = d;
                            best = pos.immutable();
                        }
                    }
                }
            }
        }
        return Optional.ofNullable(best);
    }
}

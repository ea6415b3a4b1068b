// Stand-in for Minecraft's Camera (only what this mod calls).
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.level.material.LavaFluid;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private final BlockPos.MutableBlockPos blockPosition = new BlockPos.MutableBlockPos();

    /**
     * Ignores detached and thirdPersonReverse: the camera always sits at the eye, where Minecraft
     * pulls it back for third person.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.level = level;
        this.entity = entity;
        setPosition(entity.getEyePosition(partialTick));
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
        this.blockPosition.set(position.x, position.y, position.z);
    }

    public Vec3 getPosition() {
        return position;
    }

    public BlockPos getBlockPosition() {
        return blockPosition;
    }

    public Entity getEntity() {
        return entity;
    }

    // The fluid in the camera's block decides the fog; powder snow is not looked at here.
    public FogType getFluidInCamera() {
        if (level == null || level.getFluidState(blockPosition).isEmpty()) {
            return FogType.NONE;
        }
        return level.getFluidState(blockPosition).getType() instanceof LavaFluid ? FogType.LAVA : FogType.WATER;
    }
}

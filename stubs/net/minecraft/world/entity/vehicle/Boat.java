// Stand-in for Minecraft's Boat (only what this mod calls).
package net.minecraft.world.entity.vehicle;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // Water and buoyancy are not simulated: the boat carries its motion.
    @Override
    public void tick() {
        super.tick();
        move(MoverType.SELF, getDeltaMovement());
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    @Nullable
    protected SoundEvent getPaddleSound() {
        // Always the water paddle; the game picks land, water or null by status.
        return SoundEvents.BOAT_PADDLE_WATER;
    }

    public Item getDropItem() {
        return Items.OAK_BOAT;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /**
     * Nothing is saved; the game stores the boat's wood type.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}

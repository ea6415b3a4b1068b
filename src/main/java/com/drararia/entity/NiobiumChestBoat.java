/*
 * Chest boat entity that runs the normal boat tick, then MistBoatPhysics.floatOnMist, uses the
 * water paddle sound while on the mist surface, and drops the niobium chest boat item.
 */
package com.drararia.entity;

import com.drararia.item.DraraRiaItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Niobium chest boat: floats on mist through the shared physics helper and drops our chest-boat item.
 */
public class NiobiumChestBoat extends ChestBoat {

    public NiobiumChestBoat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    public NiobiumChestBoat(Level level, double x, double y, double z) {
        this(DraraRiaEntities.NIOBIUM_CHEST_BOAT.get(), level);
        this.setPos(x, y, z);
        // Matching the previous-tick position to the spawn point keeps the first interpolated
        // frame from starting at a stale position.
        this.xo = x;
        this.yo = y;
        this.zo = z;
    }

    @Override
    public void tick() {
        super.tick();
        // Runs after super.tick() so the mist adjustment acts on this tick's vanilla movement.
        MistBoatPhysics.floatOnMist(this);
    }

    @Override
    protected SoundEvent getPaddleSound() {
        if (MistBoatPhysics.onMistSurface(this)) {
            return SoundEvents.BOAT_PADDLE_WATER;
        }
        return super.getPaddleSound();
    }

    @Override
    public Item getDropItem() {
        return DraraRiaItems.NIOBIUM_CHEST_BOAT.get();
    }
}

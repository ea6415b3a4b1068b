/*
 * A vanilla boat whose tick first runs normal boat logic and then lets MistBoatPhysics float it on
 * mist; it plays the water paddle sound while on a mist surface and drops the niobium boat item.
 */
package com.drararia.entity;

import com.drararia.item.DraraRiaItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** A boat that also floats on mist. */
public class NiobiumBoat extends Boat {
    public NiobiumBoat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    public NiobiumBoat(Level level, double x, double y, double z) {
        this(DraraRiaEntities.NIOBIUM_BOAT.get(), level);
        setPos(x, y, z);
        // Previous position is set equal to the spawn point, so the first tick does not
        // interpolate from the origin.
        this.xo = x;
        this.yo = y;
        this.zo = z;
    }

    @Override
    public void tick() {
        super.tick();
        MistBoatPhysics.floatOnMist(this);
    }

    @Override
    protected SoundEvent getPaddleSound() {
        return MistBoatPhysics.onMistSurface(this) ? SoundEvents.BOAT_PADDLE_WATER : super.getPaddleSound();
    }

    @Override
    public Item getDropItem() {
        return DraraRiaItems.NIOBIUM_BOAT.get();
    }
}

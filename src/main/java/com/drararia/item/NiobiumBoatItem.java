package com.drararia.item;

import com.drararia.entity.MistBoatPhysics;
import com.drararia.entity.NiobiumBoat;
import com.drararia.entity.NiobiumChestBoat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Places a niobium boat, plain or with a chest, on a block, on water, or on the mist surface,
 * which blocks and fluids alone would not catch.
 */
public class NiobiumBoatItem extends Item {

    private final boolean chest;

    public NiobiumBoatItem(boolean chest, Properties properties) {
        super(properties);
        this.chest = chest;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Vec3 eye = player.getEyePosition();
        Vec3 view = player.getViewVector(1.0F);
        // ANY lets the ray stop on water, as vanilla boats do.
        HitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.ANY);
        Vec3 spot = hit.getType() == HitResult.Type.MISS ? null : hit.getLocation();
        // The view vector is a unit vector, so the reach here is in blocks. The mist surface wins
        // only when it is nearer than whatever the ray hit.
        Vec3 mist = MistBoatPhysics.surfaceHit(level, eye, view, player.blockInteractionRange());
        if (mist != null && (spot == null || eye.distanceToSqr(mist) < eye.distanceToSqr(spot))) {
            spot = mist;
        }
        if (spot == null) {
            return InteractionResultHolder.pass(stack);
        }

        Boat boat = chest
                ? new NiobiumChestBoat(level, spot.x, spot.y, spot.z)
                : new NiobiumBoat(level, spot.x, spot.y, spot.z);
        // The boat faces the way the player looks.
        boat.setYRot(player.getYRot());
        if (!level.noCollision(boat, boat.getBoundingBox())) {
            return InteractionResultHolder.fail(stack);
        }
        // The entity is only added on the server; the client learns of it from the spawn packet.
        if (!level.isClientSide) {
            level.addFreshEntity(boat);
            level.gameEvent(player, GameEvent.ENTITY_PLACE, spot);
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}

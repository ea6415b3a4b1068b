package com.drararia.mixin;

import com.drararia.entity.MistBoatPhysics;
import com.drararia.gravity.MistGravity;
import com.drararia.worldgen.MistDepths;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.Boat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps the server's {@code noBlocksAround} flight check from flagging entities that the mist
 * holds up: anything below Y -256 in the deep overworld, anything in deep mist, and boats riding
 * the mist surface are treated as having blocks around them.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerMistMixin {

    @Inject(method = "noBlocksAround", at = @At("HEAD"), cancellable = true)
    private void drararia$veilIsNotFlight(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // && binds tighter than ||, so the first test needs both the depth and the deep overworld.
        // Either of the other two tests is enough alone.
        if (entity.getY() < MistDepths.VEIL_TOP && MistDepths.isDeepOverworld(entity.level())
                || MistGravity.inDeepMist(entity)
                || entity instanceof Boat boat && MistBoatPhysics.onMistSurface(boat)) {
            // Returning false means "not floating". When none of the conditions match, the vanilla
            // check runs unchanged.
            cir.setReturnValue(false);
        }
    }
}

/*
 * Cancels LivingEntity's fall-flying update at its start for any player for whom
 * GliderHandler.keepStaffFlight returns true. Vanilla's fall-flying update is then skipped for
 * that tick. Non-players and other players run it unchanged.
 */
package com.drararia.mixin;

import com.drararia.gear.GliderHandler;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Skips the vanilla fall-flying update for players whose glider staff flight
// should be kept.
@Mixin(LivingEntity.class)
public abstract class GliderFlightMixin {

	@Inject(method = "updateFallFlying", at = @At("HEAD"), cancellable = true)
	private void drararia$staffKeepsFansOpen(CallbackInfo ci) {
		if ((Object) this instanceof Player player && GliderHandler.keepStaffFlight(player)) ci.cancel();
	}
}

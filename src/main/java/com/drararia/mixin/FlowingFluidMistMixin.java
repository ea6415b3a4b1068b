/*
 * Cancels fluid spreading into any position below MistDepths.VEIL_TOP in the deep overworld,
 * before spreadTo places anything.
 */
package com.drararia.mixin;

import com.drararia.worldgen.MistDepths;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FlowingFluid.class)
public abstract class FlowingFluidMistMixin {

	@Inject(method = "spreadTo", at = @At("HEAD"), cancellable = true)
	private void drararia$stopAtTheVeil(LevelAccessor level, BlockPos pos, BlockState state,
	                                    Direction toDirection, FluidState fluidState, CallbackInfo ci) {
		// The cheap Y test comes first. isDeepOverworld needs a Level, so accessors that are not a
		// Level keep spreading normally. For example, y one below VEIL_TOP in the deep overworld
		// is blocked, while the same y elsewhere spreads.
		if (pos.getY() < MistDepths.VEIL_TOP && level instanceof Level real
			&& MistDepths.isDeepOverworld(real)) {
			ci.cancel();
		}
	}
}

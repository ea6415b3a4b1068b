package com.drararia.mixin.client;

import com.drararia.block.MistLog;

import net.minecraft.client.renderer.block.LiquidBlockRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Don't paint the mist's overlay face onto neighbors that are neither air,
 *  nor hold a fluid, nor occlude (glass, leaves, plants): for mist, such a
 *  neighbor counts as hiding the overlay. */
@Mixin(LiquidBlockRenderer.class)
public abstract class LiquidBlockRendererMistMixin {

    @Inject(method = "isNeighborStateHidingOverlay", at = @At("HEAD"), cancellable = true)
    private static void drararia$hideMistFaceOnTransparent(
            FluidState selfState, BlockState otherState, Direction neighborFace,
            CallbackInfoReturnable<Boolean> cir) {
        // Only mist is affected. For every other fluid the vanilla check runs unchanged.
        if (MistLog.isMist(selfState.getType())
                && !otherState.isAir()
                && otherState.getFluidState().isEmpty()
                && !otherState.canOcclude()) {
            // Returning true counts the face as hidden, so no overlay is painted against
            // glass-like neighbors.
            cir.setReturnValue(true);
        }
    }
}

/*
 * Adds a mistlogged flag to sculk sensor states and, when it is set, answers the fluid query
 * through MistLog; no placement hook is added, so only the state property and fluid query change.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link net.minecraft.world.level.block.SculkSensorBlock} mistloggable; see {@link MistLog}.
 */
@Mixin(SculkSensorBlock.class)
public abstract class SculkSensorMistlogMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // Appended at TAIL so every sensor state carries the flag that the unguarded lookup below
        // reads.
        builder.add(MistLog.MISTLOGGED);
    }

    @Inject(method = "getFluidState", at = @At("HEAD"), cancellable = true)
    private void drararia$mistFluid(BlockState state, CallbackInfoReturnable<FluidState> cir) {
        if (state.getValue(MistLog.MISTLOGGED)) {
            // Cancelling at HEAD skips vanilla's fluid logic for mistlogged sensors; dry sensors
            // keep vanilla's result.
            cir.setReturnValue(MistLog.fluidState(state));
        }
    }
}

/*
 * Adds a mistlogged flag to sculk vein states and, when set, returns MistLog's fluid from the
 * fluid query; placement is left to vanilla.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SculkVeinBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link net.minecraft.world.level.block.SculkVeinBlock} mistloggable; see {@link MistLog}.
 */
@Mixin(SculkVeinBlock.class)
public abstract class SculkVeinMistlogMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // Joins vanilla's properties at TAIL, so all vein states hold the flag read unguarded
        // below.
        builder.add(MistLog.MISTLOGGED);
    }

    @Inject(method = "getFluidState", at = @At("HEAD"), cancellable = true)
    private void drararia$mistFluid(BlockState state, CallbackInfoReturnable<FluidState> cir) {
        if (state.getValue(MistLog.MISTLOGGED)) {
            // Setting the value at HEAD cancels vanilla's fluid logic for mistlogged veins; dry
            // veins fall through to vanilla untouched.
            cir.setReturnValue(MistLog.fluidState(state));
        }
    }
}

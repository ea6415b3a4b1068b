/*
 * Gives sculk shrieker states a mistlogged flag and routes their fluid query through MistLog while
 * the flag is set; nothing here touches placement.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SculkShriekerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link net.minecraft.world.level.block.SculkShriekerBlock} mistloggable; see
 * {@link MistLog}.
 */
@Mixin(SculkShriekerBlock.class)
public abstract class SculkShriekerMistlogMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // Added after vanilla's properties, making the flag present in every shrieker state so
        // getValue below never meets a state without it.
        builder.add(MistLog.MISTLOGGED);
    }

    @Inject(method = "getFluidState", at = @At("HEAD"), cancellable = true)
    private void drararia$mistFluid(BlockState state, CallbackInfoReturnable<FluidState> cir) {
        if (state.getValue(MistLog.MISTLOGGED)) {
            // This early return replaces vanilla's fluid answer only for mistlogged shriekers; a
            // false flag leaves vanilla in charge.
            cir.setReturnValue(MistLog.fluidState(state));
        }
    }
}

/*
 * Adds a mistlogged flag to candle states, answers the fluid query through MistLog for mistlogged
 * states, and after vanilla chooses a placement state lets MistLog adjust it from the surrounding
 * level.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link net.minecraft.world.level.block.CandleBlock} mistloggable; see {@link MistLog}.
 */
@Mixin(CandleBlock.class)
public abstract class CandleMistlogMixin {
    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // Appended after vanilla's properties, so every candle state has the flag and the getValue
        // call below cannot miss it.
        builder.add(MistLog.MISTLOGGED);
    }

    @Inject(method = "getFluidState", at = @At("HEAD"), cancellable = true)
    private void drararia$mistFluid(BlockState state, CallbackInfoReturnable<FluidState> cir) {
        // The HEAD injection returns early only when the flag is true; dry candles keep vanilla's
        // own fluid result.
        if (state.getValue(MistLog.MISTLOGGED)) cir.setReturnValue(MistLog.fluidState(state));
    }

    @Inject(method = "getStateForPlacement", at = @At("RETURN"), cancellable = true)
    private void drararia$mistlogOnPlace(BlockPlaceContext context, CallbackInfoReturnable<BlockState> cir) {
        BlockState placed = cir.getReturnValue();
        // Runs on vanilla's return value; null is left alone rather than passed to MistLog.
        if (placed != null) cir.setReturnValue(MistLog.placementState(placed, context.getLevel(), context.getClickedPos()));
    }
}

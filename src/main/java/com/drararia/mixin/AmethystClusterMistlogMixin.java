/*
 * Gives amethyst cluster states an extra mistlogged flag through three injections: the state
 * definition gains the property, the fluid query defers to MistLog whenever the flag is set, and
 * placement lets MistLog rework vanilla's chosen state using the level and clicked position.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link net.minecraft.world.level.block.AmethystClusterBlock} mistloggable; see
 * {@link MistLog}.
 */
@Mixin(AmethystClusterBlock.class)
public abstract class AmethystClusterMistlogMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // Added at TAIL, after vanilla's own properties, so every state of the block carries the
        // flag; the unguarded getValue below relies on that.
        builder.add(MistLog.MISTLOGGED);
    }

    @Inject(method = "getFluidState", at = @At("HEAD"), cancellable = true)
    private void drararia$mistFluid(BlockState state, CallbackInfoReturnable<FluidState> cir) {
        // Setting a return value at HEAD cancels the vanilla method, so a mistlogged state skips
        // vanilla's fluid logic entirely, while a dry state falls through to it unchanged.
        if (state.getValue(MistLog.MISTLOGGED)) cir.setReturnValue(MistLog.fluidState(state));
    }

    @Inject(method = "getStateForPlacement", at = @At("RETURN"), cancellable = true)
    private void drararia$mistlogOnPlace(BlockPlaceContext context, CallbackInfoReturnable<BlockState> cir) {
        BlockState placed = cir.getReturnValue();
        // A null result is passed on untouched; any real state is handed to MistLog, which may
        // return it changed.
        if (placed != null) cir.setReturnValue(MistLog.placementState(placed, context.getLevel(), context.getClickedPos()));
    }
}

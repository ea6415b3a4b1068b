/*
 * Adds a mistlogged flag to lantern states; a set flag makes the fluid query answer through
 * MistLog, and after vanilla picks a placement state MistLog may rework it from the level and
 * clicked position.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link net.minecraft.world.level.block.LanternBlock} mistloggable; see {@link MistLog}.
 */
@Mixin(LanternBlock.class)
public abstract class LanternMistlogMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // At TAIL the flag joins vanilla's properties, so every lantern state includes it and
        // getValue below is always valid.
        builder.add(MistLog.MISTLOGGED);
    }

    @Inject(method = "getFluidState", at = @At("HEAD"), cancellable = true)
    private void drararia$mistFluid(BlockState state, CallbackInfoReturnable<FluidState> cir) {
        if (state.getValue(MistLog.MISTLOGGED)) {
            // Returning here cancels vanilla's fluid logic only for mistlogged lanterns; dry ones
            // fall through to it.
            cir.setReturnValue(MistLog.fluidState(state));
        }
    }

    @Inject(method = "getStateForPlacement", at = @At("RETURN"), cancellable = true)
    private void drararia$mistlogOnPlace(BlockPlaceContext context, CallbackInfoReturnable<BlockState> cir) {
        BlockState placed = cir.getReturnValue();
        // Post-processes vanilla's result at RETURN; null stays null and is never passed to
        // MistLog.
        if (placed != null) cir.setReturnValue(MistLog.placementState(placed, context.getLevel(), context.getClickedPos()));
    }
}

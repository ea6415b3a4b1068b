/*
 * Extends sea pickles with a MISTLOGGED block-state property and sends their fluid and placement
 * queries to MistLog. The state-definition hook must add the property before the other two hooks
 * read it, because getValue throws for a property the state lacks.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets sea pickles be mistlogged: adds the MISTLOGGED property, reports the
 *  mist fluid while it is set, and mistlogs the placement state where mist is. */
@Mixin(SeaPickleBlock.class)
public abstract class SeaPickleMistlogMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        builder.add(MistLog.MISTLOGGED);
    }

    /**
     * Runs before the vanilla body, so a mistlogged state returns MistLog's fluid and cancels the
     * original method; any other state falls through to vanilla's own waterlogged handling.
     */
    @Inject(method = "getFluidState", at = @At("HEAD"), cancellable = true)
    private void drararia$mistFluid(BlockState state, CallbackInfoReturnable<FluidState> cir) {
        if (state.getValue(MistLog.MISTLOGGED)) cir.setReturnValue(MistLog.fluidState(state));
    }

    @Inject(method = "getStateForPlacement", at = @At("RETURN"), cancellable = true)
    private void drararia$mistlogOnPlace(BlockPlaceContext context, CallbackInfoReturnable<BlockState> cir) {
        BlockState placed = cir.getReturnValue();
        // A null result means vanilla refused the placement, so it passes through unchanged;
        // otherwise MistLog picks the final state from the level and the clicked position.
        if (placed != null) {
            cir.setReturnValue(MistLog.placementState(placed, context.getLevel(), context.getClickedPos()));
        }
    }
}

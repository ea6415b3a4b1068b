/*
 * Adds a mistlogged flag to coral plant-type states and reports MistLog's fluid for states where
 * it is set; there is no placement hook here, only the state property and the fluid query.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.level.block.BaseCoralPlantTypeBlock;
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
 * Makes {@link net.minecraft.world.level.block.BaseCoralPlantTypeBlock} mistloggable; see
 * {@link MistLog}.
 */
@Mixin(BaseCoralPlantTypeBlock.class)
public abstract class CoralPlantMistlogMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // Added at TAIL of the base class's definition, so it reaches only subclasses whose
        // definitions pass through this method.
        builder.add(MistLog.MISTLOGGED);
    }

    @Inject(method = "getFluidState", at = @At("HEAD"), cancellable = true)
    private void drararia$mistFluid(BlockState state, CallbackInfoReturnable<FluidState> cir) {
        // Not every subclass's state definition is guaranteed to carry the property.
        if (state.hasProperty(MistLog.MISTLOGGED) && state.getValue(MistLog.MISTLOGGED)) {
            // Reached only when the property exists and is true; every other state, including
            // those of subclasses without the flag, falls through to vanilla's fluid logic.
            cir.setReturnValue(MistLog.fluidState(state));
        }
    }
}

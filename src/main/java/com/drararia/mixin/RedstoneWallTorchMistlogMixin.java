package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link net.minecraft.world.level.block.RedstoneWallTorchBlock} mistloggable — the wall form
 * of {@link RedstoneTorchMistlogMixin}; see {@link MistLog}.
 */
@Mixin(RedstoneWallTorchBlock.class)
public abstract class RedstoneWallTorchMistlogMixin {

    /**
     * Wall torch states need the property as well. The getFluidState they inherit from
     * RedstoneTorchMistlogMixin hands wall states to MistLog.fluidState.
     */
    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        builder.add(MistLog.MISTLOGGED);
    }

    /**
     * Picks up surrounding mist on placement through {@link MistLog#placementState}.
     */
    @Inject(method = "getStateForPlacement", at = @At("RETURN"), cancellable = true)
    private void drararia$mistlogOnPlace(BlockPlaceContext context, CallbackInfoReturnable<BlockState> cir) {
        BlockState placed = cir.getReturnValue();
        // The facing and lit state vanilla chose are kept, and MistLog only decides the mist part.
        // A null result means the placement was refused and is returned as is.
        if (placed != null) cir.setReturnValue(MistLog.placementState(placed, context.getLevel(), context.getClickedPos()));
    }

    // No getFluidState override: RedstoneWallTorchBlock extends RedstoneTorchBlock, which
    // RedstoneTorchMistlogMixin already makes report mist, so the inherited method covers the wall form.
}

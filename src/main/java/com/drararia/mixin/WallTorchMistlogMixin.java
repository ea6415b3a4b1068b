/*
 * Adds MISTLOGGED to the wall torch's own state definition, forces its default state to dry, and
 * swaps the vanilla placement result for MistLog's. The constructor hook relies on the definition
 * hook, since setting a property the definition lacks throws.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets wall torches hold mist too: adds the MISTLOGGED property to their own
 *  state definition, makes the default state dry (via @ModifyArg on the
 *  constructor's registerDefaultState), and mistlogs the placement state
 *  where mist is. */
@Mixin(WallTorchBlock.class)
public abstract class WallTorchMistlogMixin {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        builder.add(MistLog.MISTLOGGED);
    }

    /**
     * Rewrites the state handed to registerDefaultState in the constructor, so MISTLOGGED starts
     * false whatever value the incoming state carried.
     */
    @ModifyArg(
            method = "<init>",
            at = @At(value = "INVOKE",
                     target = "registerDefaultState(Lnet/minecraft/world/level/block/state/BlockState;)V"))
    private BlockState drararia$dryByDefault(BlockState state) {
        return state.setValue(MistLog.MISTLOGGED, false);
    }

    @Inject(method = "getStateForPlacement", at = @At("RETURN"), cancellable = true)
    private void drararia$mistlogOnPlace(BlockPlaceContext context, CallbackInfoReturnable<BlockState> cir) {
        BlockState placed = cir.getReturnValue();
        // A null result means vanilla refused the placement and stays null; only a real state is
        // handed to MistLog along with the level and clicked position.
        if (placed != null) {
            cir.setReturnValue(MistLog.placementState(placed, context.getLevel(), context.getClickedPos()));
        }
    }
}

/*
 * Turns the end rod into a mist container: the mixin adds the mistlogged property, forces it false
 * in the registered default state, lets MistLog rework placement, and supplies getFluidState plus
 * the two LiquidBlockContainer methods, each delegating straight to MistLog. Unlike the injected
 * mixins, fluid handling here replaces methods outright instead of cancelling vanilla at HEAD.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EndRodBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link net.minecraft.world.level.block.EndRodBlock} mistloggable. The mixin adds
 * {@link LiquidBlockContainer} to the rod so mist can be placed into it, and placement picks up
 * surrounding mist through {@link MistLog}.
 */
@Mixin(EndRodBlock.class)
public abstract class EndRodMistlogMixin implements LiquidBlockContainer {

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // Appended after vanilla's properties so the state passed to registerDefaultState in the
        // constructor already contains the flag to pin.
        builder.add(MistLog.MISTLOGGED);
    }

    /** Pin the real default to dry; our property isn't in vanilla's default state. */
    @ModifyArg(
            method = "<init>",
            at = @At(value = "INVOKE",
                    target = "registerDefaultState(Lnet/minecraft/world/level/block/state/BlockState;)V"))
    private BlockState drararia$dryByDefault(BlockState state) {
        // Without this the default would keep whatever value the base state holds for the new
        // property, which need not be false.
        return state.setValue(MistLog.MISTLOGGED, Boolean.FALSE);
    }

    @Inject(method = "getStateForPlacement", at = @At("RETURN"), cancellable = true)
    private void drararia$mistlogOnPlace(BlockPlaceContext context, CallbackInfoReturnable<BlockState> cir) {
        BlockState placed = cir.getReturnValue();
        // Null from vanilla means no state to adjust, so it is returned as is.
        if (placed != null) cir.setReturnValue(MistLog.placementState(placed, context.getLevel(), context.getClickedPos()));
    }

    // Overrides the block's getFluidState so a mistlogged rod reports mist.
    protected FluidState getFluidState(BlockState state) {
        // Every state, dry or mistlogged, goes to MistLog.fluidState; there is no flag check here.
        return MistLog.fluidState(state);
    }

    @Override
    public boolean canPlaceLiquid(@Nullable Player player, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Whether mist may enter is decided wholly by MistLog from the current state and the
        // offered fluid.
        return MistLog.canPlaceLiquid(state, fluid);
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        // MistLog performs the actual state change in the level and reports whether it took place.
        return MistLog.placeLiquid(level, pos, state, fluidState);
    }
}

package com.drararia.mixin;

import com.drararia.block.MistLog;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes {@link net.minecraft.world.level.block.RedstoneTorchBlock} mistloggable. The mixin adds
 * {@link LiquidBlockContainer} to the torch so mist can be placed into it; see {@link MistLog}.
 */
@Mixin(RedstoneTorchBlock.class)
public abstract class RedstoneTorchMistlogMixin implements LiquidBlockContainer {

    /**
     * Adds the property after vanilla's lit flag, giving every lit and unlit torch a mistlogged
     * and a dry state.
     */
    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void drararia$addMistlogged(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        builder.add(MistLog.MISTLOGGED);
    }

    /** Pin the real default to dry; our property isn't in vanilla's default state. */
    @ModifyArg(
            method = "<init>",
            at = @At(value = "INVOKE",
                    target = "registerDefaultState(Lnet/minecraft/world/level/block/state/BlockState;)V"))
    private BlockState drararia$dryByDefault(BlockState state) {
        // This runs inside the RedstoneTorchBlock constructor, so its default state and every
        // state derived from it start dry.
        return state.setValue(MistLog.MISTLOGGED, Boolean.FALSE);
    }

    // Overrides the block's getFluidState so a mistlogged torch reports mist.
    protected FluidState getFluidState(BlockState state) {
        // There is no MISTLOGGED check here, so MistLog.fluidState receives dry torches too.
        // RedstoneWallTorchBlock inherits this method as well.
        return MistLog.fluidState(state);
    }

    @Override
    public boolean canPlaceLiquid(@Nullable Player player, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Whether the torch accepts a fluid depends only on the state and fluid. Player, level and
        // position are not consulted.
        return MistLog.canPlaceLiquid(state, fluid);
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        // Filling is delegated to MistLog, and its boolean result is passed back to the caller
        // unchanged.
        return MistLog.placeLiquid(level, pos, state, fluidState);
    }
}

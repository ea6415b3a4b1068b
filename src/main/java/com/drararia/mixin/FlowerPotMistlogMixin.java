package com.drararia.mixin;

import com.drararia.block.MistLog;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Makes {@link net.minecraft.world.level.block.FlowerPotBlock} mistloggable. The mixin adds
 * {@link LiquidBlockContainer} to the pot and declares the state property directly, so the fluid
 * handling goes through {@link MistLog}.
 */
@Mixin(FlowerPotBlock.class)
public abstract class FlowerPotMistlogMixin implements LiquidBlockContainer {

    /**
     * Written as a member rather than an injection, so it becomes the pot's
     * createBlockStateDefinition. MISTLOGGED is the only property it adds.
     */
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MistLog.MISTLOGGED);
    }

    // Overrides the block's getFluidState so a mistlogged pot reports mist.
    protected FluidState getFluidState(BlockState state) {
        // Every pot state, dry or mistlogged, is passed to MistLog.fluidState, which must sort out
        // the dry case.
        return MistLog.fluidState(state);
    }

    @Override
    public boolean canPlaceLiquid(@Nullable Player player, BlockGetter level, BlockPos pos, BlockState state,
                                  Fluid fluid) {
        // Acceptance depends only on the state and fluid. Player, level and position are ignored.
        return MistLog.canPlaceLiquid(state, fluid);
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        // Delegates the fill. A false return means the pot kept its old state.
        return MistLog.placeLiquid(level, pos, state, fluidState);
    }
}

/*
 * Gives torches a MISTLOGGED property and makes TorchBlock a LiquidBlockContainer, with every
 * fluid query and liquid placement handed to MistLog. Mixin merges the unannotated methods into
 * TorchBlock as overrides and adds the interface to it, so fluid code that checks for
 * LiquidBlockContainer treats torches as containers.
 */
package com.drararia.mixin;

import com.drararia.block.MistLog;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Lets torches hold mist: an extra MISTLOGGED state plus the
 * LiquidBlockContainer interface, all delegating to MistLog.
 */
@Mixin(TorchBlock.class)
public abstract class TorchMistlogMixin implements LiquidBlockContainer {

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MistLog.MISTLOGGED);
    }

    /**
     * Unlike the sea pickle hook, this returns MistLog's answer for every state, whether
     * MISTLOGGED is set or not.
     */
    protected FluidState getFluidState(BlockState state) {
        return MistLog.fluidState(state);
    }

    /**
     * The player, level and position are ignored; only the state and the fluid decide.
     */
    @Override
    public boolean canPlaceLiquid(@Nullable Player player, BlockGetter level, BlockPos pos,
                                  BlockState state, Fluid fluid) {
        return MistLog.canPlaceLiquid(state, fluid);
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        return MistLog.placeLiquid(level, pos, state, fluidState);
    }
}

/*
 * Drives a four-stage decay value through random ticks. A lit PurifierFurnaceBlock directly below
 * takes priority and lowers the stage. Otherwise, when the block touches mist, a configured chance
 * raises the stage, and the block is removed once the stage is already 3. auraRange turns the
 * stage into a range that shrinks as the block decays.
 */
package com.drararia.block;

import com.drararia.config.DraraRiaConfig;
import com.drararia.fog.MistFog;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Decays stage by stage while touching mist and crumbles after the last stage. A lit
 * purifier furnace directly below stops the decay and slowly restores the block.
 */
public class NiobiumBlock extends Block {
    /**
     * Stage 3 is the last one; the next successful decay roll at 3 destroys the block.
     */
    public static final IntegerProperty DECAY = IntegerProperty.create("decay", 0, 3);
    public static final int BASE_RANGE = 16;

    public NiobiumBlock(Properties properties) {
        super(properties);
        // New blocks start undecayed, with the full aura range.
        registerDefaultState(stateDefinition.any().setValue(DECAY, 0));
    }

    /**
     * Loses 2 per stage: decay 0 gives 16, and decay 3 gives 10.
     */
    public static int auraRange(BlockState state) {
        return BASE_RANGE - 2 * state.getValue(DECAY);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DECAY);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int decay = state.getValue(DECAY);
        BlockState below = level.getBlockState(pos.below());
        // The type check must come first, because reading LIT from a state that lacks that
        // property throws.
        boolean maintained = below.getBlock() instanceof PurifierFurnaceBlock
                && below.getValue(PurifierFurnaceBlock.LIT);
        // Returning here means a maintained block never decays, even in mist. Each tick it has a
        // 50% chance to recover one stage.
        if (maintained) {
            if (decay > 0 && random.nextFloat() < 0.5F) {
                // Flag 3 updates neighbours and sends the new state to clients.
                level.setBlock(pos, state.setValue(DECAY, decay - 1), 3);
            }
            return;
        }
        if (!MistFog.isTouchingMist(level, pos)) return;
        if (random.nextFloat() < DraraRiaConfig.NIOBIUM_DECAY_CHANCE.get().floatValue()) {
            if (decay < 3) {
                level.setBlock(pos, state.setValue(DECAY, decay + 1), 3);
            } else {
                // Passing false removes the block without dropping items.
                level.destroyBlock(pos, false);
            }
        }
    }
}

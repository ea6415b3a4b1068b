package com.drararia.block;

import com.drararia.fluid.MistFluidType;
import com.drararia.fluid.DraraRiaFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Shared logic for the MISTLOGGED block state: fluid state, mist placement,
 * tick scheduling and placement states for blocks carrying the property.
 */
public final class MistLog {
    private MistLog() {}

    public static final Property<Boolean> MISTLOGGED = MistloggedProperty.create("mistlogged");

    /**
     * Reports dense mist only once the registry entry is bound; before that, a mistlogged state
     * reads as empty fluid instead of failing on get().
     */
    public static FluidState fluidState(BlockState state) {
        return state.getValue(MISTLOGGED) && DraraRiaFluids.DENSE_MIST.isBound()
                ? DraraRiaFluids.DENSE_MIST.get().defaultFluidState()
                : Fluids.EMPTY.defaultFluidState();
    }

    /**
     * Re-runs {@code initCache} on every state of each registered block whose state
     * definition carries MISTLOGGED, so cached state data reflects the property.
     */
    public static void refreshVanillaMistlogged() {
        // Every registered block is checked, so blocks from any namespace that carry the property
        // are refreshed.
        for (Block block : BuiltInRegistries.BLOCK) {
            if (block.getStateDefinition().getProperties().contains(MISTLOGGED))
                refresh(block);
        }
    }

    private static void refresh(Block block) {
        for (BlockState state : block.getStateDefinition().getPossibleStates())
            state.initCache();
    }

    public static boolean isMist(Fluid fluid) {
        return fluid.getFluidType() instanceof MistFluidType;
    }

    public static boolean canPlaceLiquid(BlockState state, Fluid fluid) {
        return !state.getValue(MISTLOGGED) && isMist(fluid);
    }

    /**
     * Refuses when already mistlogged or the fluid is not mist. Returns true on the client too,
     * but only the server changes the block and schedules the tick.
     */
    public static boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluid) {
        if (state.getValue(MISTLOGGED) || !isMist(fluid.getType()))
            return false;
        if (!level.isClientSide()) {
            level.setBlock(pos, state.setValue(MISTLOGGED, true), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            // Ticks the dense mist the block now reports, so it can start flowing from here.
            scheduleIfMistlogged(level.getBlockState(pos), level, pos);
        }
        return true;
    }

    /** Schedules a dense mist fluid tick at the position if the state is mistlogged. */
    public static void scheduleIfMistlogged(BlockState state, LevelAccessor level, BlockPos pos) {
        // Always schedules dense mist, whichever mist fluid set the flag.
        if (state.getValue(MISTLOGGED)) {
            var mist = DraraRiaFluids.DENSE_MIST.get();
            level.scheduleTick(pos, mist, mist.getTickDelay(level));
        }
    }

    /** Placement state with MISTLOGGED set to match the mist currently at the target position. */
    public static BlockState placementState(BlockState state, LevelReader level, BlockPos pos) {
        // A null state passes through unchanged, so callers can forward a null placement result.
        return state == null
                ? null
                : state.setValue(MISTLOGGED, isMist(level.getFluidState(pos).getType()));
    }

    public static BlockState mistlogged(BlockState state) {
        // States without the property come back unchanged, so any block state can be passed.
        return state.hasProperty(MISTLOGGED) ? state.setValue(MISTLOGGED, true) : state;
    }
}

// Stand-in for Minecraft's FlowingFluid (only what this mod calls).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

// Flow follows the vanilla rules (down first, then sideways losing getDropOff per block, two
// sources make a new one) but spreads to every open side: the slope search is not modelled.
public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;
    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    protected abstract int getDropOff(LevelReader level);

    protected abstract void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state);

    public boolean canConvertToSource(FluidState state, Level level, BlockPos pos) {
        return getFluidType().canConvertToSource(state, level, pos);
    }

    public FluidState getFlowing(int amount, boolean falling) {
        return getFlowing().defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().setValue(FALLING, falling);
    }

    @Override
    public boolean isSame(Fluid fluid) {
        return fluid == getSource() || fluid == getFlowing();
    }

    @Override
    public float getOwnHeight(FluidState state) {
        return state.getAmount() / 9.0F;
    }

    @Override
    public float getHeight(FluidState state, BlockGetter level, BlockPos pos) {
        return isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : state.getOwnHeight();
    }

    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }

    @Override
    public void tick(Level level, BlockPos pos, FluidState state) {
        if (!state.isSource()) {
            FluidState next = getNewLiquid(level, pos, level.getBlockState(pos));
            if (next.isEmpty()) {
                state = next;
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            } else if (next != state) {
                state = next;
                level.setBlock(pos, next.createLegacyBlock(), Block.UPDATE_CLIENTS);
                level.scheduleTick(pos, next.getType(), getTickDelay(level));
                level.updateNeighborsAt(pos, next.createLegacyBlock().getBlock());
            }
        }
        spread(level, pos, state);
    }

    protected void spread(Level level, BlockPos pos, FluidState state) {
        if (state.isEmpty()) return;
        BlockPos below = pos.below();
        BlockState belowState = level.getBlockState(below);
        FluidState belowFluid = belowState.getFluidState();
        FluidState fallen = getNewLiquid(level, below, belowState);
        if (canSpreadTo(level, below, belowState, Direction.DOWN, belowFluid, fallen.getType())) {
            spreadTo(level, below, belowState, Direction.DOWN, fallen);
            if (sourceNeighborCount(level, pos) >= 3) spreadToSides(level, pos, state);
        } else if (state.isSource() || !(belowFluid.getType().isSame(this) || canHoldFluid(level, below, belowState, this))) {
            spreadToSides(level, pos, state);
        }
    }

    private void spreadToSides(Level level, BlockPos pos, FluidState state) {
        int amount = state.getValue(FALLING) ? 7 : state.getAmount() - getDropOff(level);
        if (amount <= 0) return;
        for (Direction direction : HORIZONTAL) {
            BlockPos side = pos.relative(direction);
            BlockState sideState = level.getBlockState(side);
            if (canSpreadTo(level, side, sideState, direction, sideState.getFluidState(), this)) {
                spreadTo(level, side, sideState, direction, getFlowing(amount, false));
            }
        }
    }

    /**
     * Minecraft also requires the collision shapes of both blocks to leave their shared face open,
     * and it applies the same check to the neighbours read in getNewLiquid; this version skips
     * that check.
     */
    private boolean canSpreadTo(BlockGetter level, BlockPos toPos, BlockState toState, Direction direction, FluidState toFluid, Fluid fluid) {
        return toFluid.canBeReplacedWith(level, toPos, fluid, direction) && canHoldFluid(level, toPos, toState, fluid);
    }

    /**
     * Minecraft refuses some non-blocking blocks here as well, such as doors, signs, ladders and
     * portals; this version lets any block that does not block motion hold fluid.
     */
    private static boolean canHoldFluid(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        if (state.getBlock() instanceof LiquidBlockContainer container) {
            return container.canPlaceLiquid(null, level, pos, state, fluid);
        }
        return !state.blocksMotion();
    }

    protected void spreadTo(LevelAccessor level, BlockPos pos, BlockState blockState, Direction direction, FluidState fluidState) {
        if (blockState.getBlock() instanceof LiquidBlockContainer container) {
            container.placeLiquid(level, pos, blockState, fluidState);
        } else {
            if (!blockState.isAir()) beforeDestroyingBlock(level, pos, blockState);
            level.setBlock(pos, fluidState.createLegacyBlock(), Block.UPDATE_ALL);
        }
    }

    private int sourceNeighborCount(LevelReader level, BlockPos pos) {
        int count = 0;
        for (Direction direction : HORIZONTAL) {
            FluidState side = level.getFluidState(pos.relative(direction));
            if (side.getType().isSame(this) && side.isSource()) count++;
        }
        return count;
    }

    protected FluidState getNewLiquid(Level level, BlockPos pos, BlockState blockState) {
        int highest = 0;
        int sources = 0;
        for (Direction direction : HORIZONTAL) {
            FluidState side = level.getFluidState(pos.relative(direction));
            if (side.getType().isSame(this)) {
                if (side.isSource()) sources++;
                highest = Math.max(highest, side.getAmount());
            }
        }
        if (sources >= 2 && canConvertToSource(getSource().defaultFluidState(), level, pos)) {
            BlockState below = level.getBlockState(pos.below());
            FluidState belowFluid = below.getFluidState();
            if (below.isSolid() || (belowFluid.getType().isSame(this) && belowFluid.isSource())) {
                return getSource(false);
            }
        }
        FluidState above = level.getFluidState(pos.above());
        if (!above.isEmpty() && above.getType().isSame(this)) {
            return getFlowing(8, true);
        }
        int amount = highest - getDropOff(level);
        return amount <= 0 ? Fluids.EMPTY.defaultFluidState() : getFlowing(amount, false);
    }
}

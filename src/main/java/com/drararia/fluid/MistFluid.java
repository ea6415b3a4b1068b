package com.drararia.fluid;

import com.drararia.block.AcidBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;

/**
 * Shared behavior for the Mist family: a surface a touch under a full block that
 * joins seamlessly with mist above, replaceable only by non-mist fluids flowing
 * down into it, and flow that stops at light sources and acid blocks.
 */
public final class MistFluid {

    private MistFluid() {
    }

    /** Surface height, a touch under a full block. */
    private static final float FULL_HEIGHT = 8f / 9f;

    /** Full height when more mist sits above, so stacked mist shows no seams. */
    private static float seamlessHeight(BlockGetter level, BlockPos pos) {
        // Depends on the block above, so changing the mist there changes the height reported here.
        return level.getFluidState(pos.above()).is(DraraRiaFluids.MIST_TAG) ? 1.0F : FULL_HEIGHT;
    }

    /** Only a non-mist fluid flowing down into it may replace it. */
    private static boolean replaceableBy(Fluid fluid, Direction direction) {
        // Any mist fluid is refused, as is any fluid arriving sideways or from below.
        return direction == Direction.DOWN && !(fluid.getFluidType() instanceof MistFluidType);
    }

    /**
     * Light-emitting blocks that are neither full collision blocks nor liquid
     * containers are treated as walls, so mist never washes them away.
     */
    private static boolean protectsLightSource(LevelAccessor level, BlockPos pos, BlockState state) {
        // Air, full collision blocks and liquid containers are excluded; liquid containers keep
        // the normal spreading.
        return !state.isAir() && state.getLightEmission(level, pos) > 0
                && !state.isCollisionShapeFullBlock(level, pos)
                && !(state.getBlock() instanceof LiquidBlockContainer);
    }

    /**
     * Blocks that mist treats as walls: the light sources above and any acid block.
     */
    private static boolean flowAround(LevelAccessor level, BlockPos pos, BlockState state) {
        return protectsLightSource(level, pos, state) || state.getBlock() instanceof AcidBlock;
    }

    /** The source form. */
    public static final class Source extends BaseFlowingFluid.Source {
        public Source(Properties properties) {
            super(properties);
        }

        /**
         * Stays 8/9 even under stacked mist; only getHeight looks at the block above.
         */
        @Override public float getOwnHeight(FluidState state) {
            return FULL_HEIGHT;
        }

        @Override public float getHeight(FluidState state, BlockGetter level, BlockPos pos) {
            return seamlessHeight(level, pos);
        }

        @Override
        protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos,
                                            Fluid fluid, Direction direction) {
            return replaceableBy(fluid, direction);
        }

        @Override
        protected void spreadTo(LevelAccessor level, BlockPos pos, BlockState blockState,
                                Direction direction, FluidState fluidState) {
            // Returning before super leaves the target block untouched, so mist does not enter it.
            if (flowAround(level, pos, blockState)) {
                return;
            }
            super.spreadTo(level, pos, blockState, direction, fluidState);
        }
    }

    /** The flowing form. */
    public static final class Flowing extends BaseFlowingFluid.Flowing {
        public Flowing(Properties properties) {
            super(properties);
        }

        @Override public float getOwnHeight(FluidState state) {
            return FULL_HEIGHT;
        }

        @Override public float getHeight(FluidState state, BlockGetter level, BlockPos pos) {
            return seamlessHeight(level, pos);
        }

        @Override
        protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos,
                                            Fluid fluid, Direction direction) {
            return replaceableBy(fluid, direction);
        }

        @Override
        protected void spreadTo(LevelAccessor level, BlockPos pos, BlockState blockState,
                                Direction direction, FluidState fluidState) {
            // The same rule as the source form; the two forms must stay in step.
            if (flowAround(level, pos, blockState)) {
                return;
            }
            super.spreadTo(level, pos, blockState, direction, fluidState);
        }
    }
}

// Stand-in for Minecraft's Aquifer (only what this mod calls).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public interface Aquifer {
    BlockState computeSubstance(DensityFunction.FunctionContext context, double substance);

    interface FluidPicker {
        FluidStatus computeFluid(int x, int y, int z);
    }

    final class FluidStatus {
        final int fluidLevel;
        final BlockState fluidType;

        public FluidStatus(int fluidLevel, BlockState fluidType) {
            this.fluidLevel = fluidLevel;
            this.fluidType = fluidType;
        }

        public BlockState at(int y) {
            return y < fluidLevel ? fluidType : Blocks.AIR.defaultBlockState();
        }
    }

    // Only the global picker is consulted: local aquifer cells are terrain generation, not run here.
    class NoiseBasedAquifer implements Aquifer {
        private final FluidPicker globalFluidPicker;
        protected boolean shouldScheduleFluidUpdate;

        NoiseBasedAquifer(FluidPicker globalFluidPicker) {
            this.globalFluidPicker = globalFluidPicker;
        }

        @Override
        public BlockState computeSubstance(DensityFunction.FunctionContext context, double substance) {
            // The flag only ever gets false here, while Minecraft can set it from the pressure
            // between neighbouring aquifers.
            shouldScheduleFluidUpdate = false;
            if (substance > 0.0) return null;
            return globalFluidPicker.computeFluid(context.blockX(), context.blockY(), context.blockZ()).at(context.blockY());
        }
    }
}

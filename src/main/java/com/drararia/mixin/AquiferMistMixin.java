/*
 * Below a cutoff height, replaces the noise aquifer's choice of block with a plain solid-or-air
 * decision, so no water or lava is placed there. This applies only when the aquifer's global fluid
 * picker is a MistFluidPicker, whose openBelow() gives the cutoff. Above it, or with any other
 * picker, the vanilla logic runs.
 */
package com.drararia.mixin;

import com.drararia.worldgen.MistFluidPicker;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Keeps aquifers (fluid only, not caves) from forming below the mist picker's
// open-below height.
@Mixin(Aquifer.NoiseBasedAquifer.class)
public abstract class AquiferMistMixin {

    @Shadow @Final
    private Aquifer.FluidPicker globalFluidPicker;

    @Shadow
    protected boolean shouldScheduleFluidUpdate;

    /**
     * With require = 0, the mixin still loads if the target is not found, and aquifers then stay
     * vanilla.
     */
    @Inject(method = "computeSubstance", at = @At("HEAD"), cancellable = true, require = 0)
    private void drararia$noAquiferInTheDeep(DensityFunction.FunctionContext context, double substance,
                                             CallbackInfoReturnable<BlockState> cir) {
        if (globalFluidPicker instanceof MistFluidPicker mist && context.blockY() < mist.openBelow()) {
            // Cleared so the caller schedules no fluid update for a cell that now gets no fluid.
            shouldScheduleFluidUpdate = false;
            // null = solid: the default block stays; open space becomes air, never fluid
            cir.setReturnValue(substance > 0.0 ? null : Blocks.AIR.defaultBlockState());
        }
    }
}

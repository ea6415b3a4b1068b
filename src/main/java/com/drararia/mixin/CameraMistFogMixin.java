package com.drararia.mixin;

import com.drararia.client.mist.MistVolumeRenderer;
import com.drararia.compat.IrisCompat;
import com.drararia.fog.MistFog;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FogType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Our mist isn't a fluid, so the camera would not report any fog type inside it.
 * When Iris is loaded and the mist volume renderer isn't active, a camera inside
 * mist (and not inside a real fluid) reports water fog instead.
 */
@Mixin(Camera.class)
public abstract class CameraMistFogMixin {

    @Shadow
    private BlockGetter level;

    @Shadow
    public abstract BlockPos getBlockPosition();

    @Inject(method = "getFluidInCamera", at = @At("HEAD"), cancellable = true)
    private void drararia$mistDrivesShaderFog(CallbackInfoReturnable<FogType> cir) {
        // Only with Iris loaded and the volume renderer off; otherwise the camera keeps its usual
        // fog type.
        if (!IrisCompat.LOADED || MistVolumeRenderer.active()) return;
        // Fluid and mist lookups need a LevelReader; any other getter falls through to the usual
        // result.
        if (level instanceof LevelReader reader) {
            BlockPos camera = this.getBlockPosition();
            // A real fluid at the camera keeps its own fog. WATER is reported only for mist in a
            // cell with no fluid.
            if (reader.getFluidState(camera).isEmpty() && MistFog.isMistAt(reader, camera)) {
                cir.setReturnValue(FogType.WATER);
            }
        }
    }
}

package com.drararia.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.drararia.worldgen.MistDepths;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lifts the light texture's brightness toward full once the camera sinks below Y -284 in the
 * deep overworld. The lift grows over the next 14 blocks of depth, up to
 * {@code DRARARIA$ABYSS_AMBIENT} of the way to full brightness.
 */
@Mixin(LightTexture.class)
public abstract class LightTextureMistMixin {

    /** Largest fraction of the way toward full brightness that the abyss lift reaches. */
    @Unique
    private static final float DRARARIA$ABYSS_AMBIENT = 0.15F;

    @WrapOperation(
            method = "updateLightTexture",
            at =
            @At(
                    value = "INVOKE",
                    target =
                            "Lnet/minecraft/client/renderer/LightTexture;getBrightness(Lnet/minecraft/world/level/dimension/DimensionType;I)F"))
    private float drararia$abyssGlow(DimensionType dimensionType, int skyLight, Operation<Float> original) {
        // The vanilla brightness is always computed first, and the abyss lift is layered on top of
        // it.
        float brightness = original.call(dimensionType, skyLight);
        Minecraft mc = Minecraft.getInstance();
        Entity cam = mc.getCameraEntity();
        // With no camera entity, or with the camera at or above Y -284, brightness stays vanilla.
        // The height test runs before the dimension lookup.
        if (cam == null || cam.getY() >= -284.0
                || !MistDepths.isDeepOverworld(cam.level())) {
            return brightness;
        }
        // At Y -291 this is (-284 + 291) / 14 = 0.5, so the lerp factor is 0.075 and 0.4 becomes
        // 0.445. From Y -298 down, the factor stays at 0.15.
        float depthT = Mth.clamp((float) (-284.0 - cam.getY()) / 14.0F, 0.0F, 1.0F);
        return Mth.lerp(DRARARIA$ABYSS_AMBIENT * depthT, brightness, 1.0F);
    }
}

package com.drararia.mixin.client;

import com.drararia.client.mist.MistVolumeRenderer;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Once the level is drawn, shades the frame with the mist over a shader pack,
 *  whose own passes run inside the level renderer's call. */
@Mixin(GameRenderer.class)
public abstract class GameRendererMistMixin {

    @WrapOperation(method = "renderLevel", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/LevelRenderer;renderLevel(Lnet/minecraft/client/DeltaTracker;ZLnet/minecraft/client/Camera;Lnet/minecraft/client/renderer/GameRenderer;Lnet/minecraft/client/renderer/LightTexture;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;)V"))
    private void drararia$mistOverShaderPack(LevelRenderer levelRenderer, DeltaTracker deltaTracker,
            boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer, LightTexture lightTexture,
            Matrix4f modelView, Matrix4f projection, Operation<Void> original) {
        original.call(levelRenderer, deltaTracker, renderBlockOutline, camera, gameRenderer, lightTexture, modelView, projection);
        // The same matrices and partial tick that RenderLevelStageEvent hands onRenderLevelStage.
        MistVolumeRenderer.afterShaderPack(camera, modelView, projection, deltaTracker.getGameTimeDeltaPartialTick(false));
    }
}

/*
 * Redraws a GeckoLib model with the glow render type, tinted a uniform grey. The grey level comes
 * from a caller-supplied intensity function of the animatable and partial tick, so the glow can
 * pulse.
 */
package com.drararia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.ToDoubleBiFunction;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * A glow layer whose brightness follows a custom intensity function of the
 * animatable and partial tick, rather than staying fully bright like
 * GeckoLib's stock AutoGlowingGeoLayer.
 */
public class PulsingGlowLayer<T extends GeoAnimatable> extends AutoGlowingGeoLayer<T> {
	/**
	 * Expected to return roughly 0 to 1. Values outside that range are clamped when rendered.
	 */
	private final ToDoubleBiFunction<T, Float> intensity;

	public PulsingGlowLayer(GeoRenderer<T> renderer, ToDoubleBiFunction<T, Float> intensity) {
		super(renderer);
		this.intensity = intensity;
	}

	@Override
	public void render(final PoseStack poseStack, final T animatable, final BakedGeoModel bakedModel,
			final RenderType renderType, final MultiBufferSource bufferSource, final VertexConsumer buffer,
			final float partialTick, final int packedLight, final int packedOverlay) {
		RenderType glowType = getRenderType(animatable, bufferSource);
		// With no glow render type there is nothing to draw, so the layer adds nothing.
		if (glowType == null) {
			return;
		}

		// Intensity is scaled to a byte and clamped. For example, 0.97 gives 247, 1.2 caps at 255,
		// and a negative value gives 0.
		int v = Mth.clamp((int) (this.intensity.applyAsDouble(animatable, partialTick) * 255.0), 0, 255);
		// The alpha stays opaque. Equal RGB channels dim the glow texture evenly, without tinting
		// its hue.
		int color = FastColor.ARGB32.color(255, v, v, v);
		// Packed light: full sky light, no block light.
		getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable,
				glowType, bufferSource.getBuffer(glowType), partialTick, 15728640,
				packedOverlay, color);
	}
}

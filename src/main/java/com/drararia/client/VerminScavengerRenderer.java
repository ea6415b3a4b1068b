/*
 * Renders the Vermin Scavenger with a translucent render type and a glow that pulses slowly.
 */
package com.drararia.client;

import com.drararia.entity.VerminScavenger;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * The Vermin Scavenger, drawn with a translucent render type and a slow
 * pulsing glow layer.
 */
public class VerminScavengerRenderer extends GeoEntityRenderer<VerminScavenger> {
	public VerminScavengerRenderer(EntityRendererProvider.Context context) {
		super(context, new MistGeoModel<>("vermin_scavenger"));
		this.shadowRadius = 1.2F;

		// Intensity is 0.72 plus or minus 0.28, so it ranges from 0.44 to 1.0 with a period of
		// about 105 ticks (2π / 0.06).
		this.addRenderLayer(new PulsingGlowLayer<>(this,
				(animatable, partialTick) -> 0.72 + 0.28 * Mth.cos((animatable.tickCount + partialTick) * 0.06F)));
	}

	@Override
	public RenderType getRenderType(VerminScavenger animatable, ResourceLocation texture,
			@Nullable MultiBufferSource bufferSource, float partialTick) {
		// Translucency is used whatever the buffer source or partial tick, so texture alpha shows
		// through.
		return RenderType.entityTranslucent(texture);
	}
}

package com.drararia.client;

import com.drararia.entity.MucusStalker;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * The Mucus Stalker, rendered at three-quarter scale with GeckoLib's
 * glowing layer on top.
 */
public class MucusStalkerRenderer extends GeoEntityRenderer<MucusStalker> {
	public MucusStalkerRenderer(EntityRendererProvider.Context context) {
		super(context, new MucusStalkerModel());
		this.shadowRadius = 0.6F;
		// Width and height use the same factor, so the model keeps its proportions at 75% size.
		this.scaleWidth = 0.75F;
		this.scaleHeight = 0.75F;

		this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
	}
}

/*
 * Renders the ember vermin through MistGeoModel at 72% scale with a small shadow. An auto-glowing
 * layer is added on top of the base model.
 */
package com.drararia.client;

import com.drararia.entity.EmberVermin;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class EmberVerminRenderer extends GeoEntityRenderer<EmberVermin> {
    public EmberVerminRenderer(EntityRendererProvider.Context context) {
        super(context, new MistGeoModel<>("ember_vermin"));
        shadowRadius = 0.3F;
        withScale(0.72F);
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    protected float getDeathMaxRotation(EmberVermin animatable) {
        return 180F;
    }
}

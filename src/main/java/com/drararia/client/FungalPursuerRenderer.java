package com.drararia.client;

import com.drararia.entity.FungalPursuer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * The Fungal Pursuer, drawn from its GeckoLib model at full size.
 */
public class FungalPursuerRenderer extends GeoEntityRenderer<FungalPursuer> {
    public FungalPursuerRenderer(EntityRendererProvider.Context context) {
        super(context, new FungalPursuerModel());
        // Half the 1.2-block hitbox width, so the shadow matches the body's footprint.
        shadowRadius = 0.6F;
    }
}

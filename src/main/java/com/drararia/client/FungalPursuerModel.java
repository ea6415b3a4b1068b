/*
 * Returns the same three resource locations whatever animatable is passed. The locations are built
 * once as constants, so each lookup allocates nothing.
 */
package com.drararia.client;

import com.drararia.entity.FungalPursuer;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every pursuer uses the same fixed model, texture and animation. The paths must match the asset
 * files under the drararia namespace.
 */
public class FungalPursuerModel extends GeoModel<FungalPursuer> {
    /**
     * Points at the GeckoLib geometry file; the texture and animation constants follow the same
     * asset layout.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("drararia", "geo/fungal_pursuer.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("drararia", "textures/entity/fungal_pursuer.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("drararia", "animations/fungal_pursuer.animation.json");

    @Override
    public ResourceLocation getModelResource(FungalPursuer animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(FungalPursuer animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(FungalPursuer animatable) {
        return ANIMATION;
    }
}

/*
 * Builds three resource paths in the drararia namespace from one name, once, in the constructor.
 * Every getter returns the same stored location whatever animatable it receives, so all users of
 * one instance share the model, texture and animation.
 */
package com.drararia.client;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * A {@link GeoModel} at the conventional resource locations for a name:
 * {@code geo/<name>.geo.json}, {@code animations/<name>.animation.json} and
 * {@code textures/entity/<name>.png}.
 */
public class MistGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation model;
    private final ResourceLocation texture;
    private final ResourceLocation animation;

    /**
     * The name is put straight into each path, so it must hold only characters that
     * ResourceLocation accepts in a path, or construction fails.
     */
    public MistGeoModel(String name) {
        this.model = ResourceLocation.fromNamespaceAndPath("drararia", "geo/" + name + ".geo.json");
        this.texture = ResourceLocation.fromNamespaceAndPath("drararia", "textures/entity/" + name + ".png");
        this.animation = ResourceLocation.fromNamespaceAndPath("drararia", "animations/" + name + ".animation.json");
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animation;
    }
}

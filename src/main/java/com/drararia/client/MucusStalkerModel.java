package com.drararia.client;

import com.drararia.entity.MucusStalker;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every instance shares one model, texture and animation; the animatable argument is ignored. The
 * paths must match asset files under the "drararia" namespace.
 */
public class MucusStalkerModel extends GeoModel<MucusStalker> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("drararia", "geo/mucus_stalker.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("drararia", "textures/entity/mucus_stalker.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("drararia", "animations/mucus_stalker.animation.json");

	@Override
	public ResourceLocation getModelResource(MucusStalker animatable) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(MucusStalker animatable) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(MucusStalker animatable) {
		return ANIMATION;
	}
}

/*
 * Renders niobium boats and chest boats with the mod's own baked model layers and textures. The
 * chest flag picks the layer, model class and texture once, when the renderer is built.
 */
package com.drararia.client;

import com.mojang.datafixers.util.Pair;

import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.ChestBoatModel;
import net.minecraft.client.model.ListModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.vehicle.Boat;

/**
 * Renders niobium boats and chest boats with the mod's own model layers and
 * textures instead of the vanilla wood variants.
 */
public class NiobiumBoatRenderer extends BoatRenderer {
	/**
	 * These layer locations must match the layer definitions registered under the same names, or
	 * baking them fails.
	 */
	public static final ModelLayerLocation BOAT_LAYER = new ModelLayerLocation(rl("niobium_boat"), "main");
	public static final ModelLayerLocation CHEST_BOAT_LAYER = new ModelLayerLocation(rl("niobium_chest_boat"), "main");

	private static final ResourceLocation BOAT_TEXTURE = rl("textures/entity/niobium_boat.png");
	private static final ResourceLocation CHEST_TEXTURE = rl("textures/entity/niobium_chest_boat.png");

	/**
	 * This texture and model pair is fixed per renderer, so the chest and plain variants each need
	 * their own instance.
	 */
	private final Pair<ResourceLocation, ListModel<Boat>> model;

	public NiobiumBoatRenderer(EntityRendererProvider.Context context, boolean chest) {
		super(context, chest);
		// A single flag picks all three choices: layer, model class and texture. This keeps the
		// chest model from being paired with the plain boat texture.
		ModelPart part = context.bakeLayer(chest ? CHEST_BOAT_LAYER : BOAT_LAYER);
		ListModel<Boat> boatModel = chest ? new ChestBoatModel(part) : new BoatModel(part);
		this.model = Pair.of(chest ? CHEST_TEXTURE : BOAT_TEXTURE, boatModel);
	}

	@Override
	public Pair<ResourceLocation, ListModel<Boat>> getModelWithLocation(Boat boat) {
		// Returns the same pair for every boat, whatever boat variant it holds.
		return model;
	}

	private static ResourceLocation rl(String path) {
		return ResourceLocation.fromNamespaceAndPath("drararia", path);
	}
}

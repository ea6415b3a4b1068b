/*
 * Renders the Mist Warden through GeckoLib with a pulsing glow layer. Its model turns the head
 * toward where the entity looks, and shakes both tendrils while the tendril animation value is
 * above zero.
 */
package com.drararia.client;

import com.drararia.entity.MistWarden;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * The Mist Warden. The head follows the look direction, both tendrils shake
 * while the tendril animation runs, and a pulsing glow layer washes its body.
 */
public class MistWardenRenderer extends GeoEntityRenderer<MistWarden> {
	public MistWardenRenderer(EntityRendererProvider.Context context) {
		super(context, new Model());
		this.shadowRadius = 0.9F;

		// Glow intensity is 0.62 plus or minus 0.35, so it runs between 0.27 and 0.97, with one
		// cycle about every 157 ticks (2π / 0.04).
		this.addRenderLayer(new PulsingGlowLayer<>(this,
				(animatable, partialTick) -> 0.62 + 0.35 * Mth.sin((animatable.tickCount + partialTick) * 0.04F)));
	}

	private static final class Model extends MistGeoModel<MistWarden> {
		Model() {
			super("mist_warden");
		}

		@Override
		public void setCustomAnimations(MistWarden animatable, long instanceId, AnimationState<MistWarden> state) {
			// The superclass runs first, so the rotations below are added on top of the pose it
			// has already set.
			super.setCustomAnimations(animatable, instanceId, state);

			EntityModelData look = state.getData(DataTickets.ENTITY_MODEL_DATA);
			if (look != null) {
				this.getBone("head").ifPresent(b -> {
					// Half of the look angle is added after conversion to radians, so a head yaw
					// of 40° turns the bone by 20°, about 0.349 rad.
					b.setRotY(b.getRotY() + look.netHeadYaw() * Mth.DEG_TO_RAD * 0.5F);
					b.setRotX(b.getRotX() + look.headPitch() * Mth.DEG_TO_RAD * 0.5F);
				});
			}

			float partial = state.getPartialTick();
			float tendril = animatable.getTendrilAnimation(partial);
			if (tendril > 0.0F) {
				// At a tendril value of 1 the swing peaks at π × 0.1, about 0.314 rad. The two
				// bones below take opposite signs, so the tendrils swing against each other.
				float shake = Mth.cos((animatable.tickCount + partial) * 2.25F) * (float) Math.PI * 0.1F * tendril;
				this.getBone("tendril_l").ifPresent(b -> b.setRotX(b.getRotX() + shake));
				this.getBone("tendril_r").ifPresent(b -> b.setRotX(b.getRotX() - shake));
			}
		}
	}
}

/*
 * Renders the ghost narwhal with a pulsing glow layer, and shrinks babies to 42% by setting the
 * scale before each render. The nested model adds player-facing head motion and shows a number of
 * horn bones that follows the entity's horn growth fraction.
 */
package com.drararia.client;

import com.drararia.entity.GhostNarwhal;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GhostNarwhalRenderer extends GeoEntityRenderer<GhostNarwhal> {
    public static final int HORN_SEGMENTS = 6;

    public GhostNarwhalRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        shadowRadius = 1.4F;
        // The glow factor swings between 0.44 and 1.0 as the cosine moves from -1 to 1, repeating
        // about every 78.5 ticks.
        addRenderLayer(new PulsingGlowLayer<>(this,
                (entity, partialTick) -> 0.72D + 0.28D * Mth.cos((entity.tickCount + partialTick) * 0.08F)));
    }

    @Override
    public void preRender(PoseStack poseStack, GhostNarwhal animatable, BakedGeoModel model,
                          @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        float scale = animatable.isBaby() ? 0.42F : 1.0F;
        // The scale is set on every call because these fields belong to the one renderer that
        // draws every narwhal. A baby would otherwise leave adults small.
        scaleWidth = scale;
        scaleHeight = scale;
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, colour);
    }

    private static final class Model extends MistGeoModel<GhostNarwhal> {
        Model() {
            super("ghost_narwhal");
        }

        @Override
        public void setCustomAnimations(GhostNarwhal animatable, long instanceId, AnimationState<GhostNarwhal> state) {
            super.setCustomAnimations(animatable, instanceId, state);

            EntityModelData look = state.getData(DataTickets.ENTITY_MODEL_DATA);
            getBone("head").ifPresent(head -> {
                // Without look data the head keeps its animated pose. When data is present, only
                // 30% of the look angles is added.
                if (look != null) {
                    head.setRotY(head.getRotY() + look.netHeadYaw() * Mth.DEG_TO_RAD * 0.3F);
                    head.setRotX(head.getRotX() + look.headPitch() * Mth.DEG_TO_RAD * 0.3F);
                }
            });

            // show horn segments in proportion to horn growth
            int shown = Mth.ceil(animatable.getHornFraction() * HORN_SEGMENTS - 0.0001F);
            // The small epsilon stops exact multiples from rounding up. A fraction of 0.5 shows 3
            // segments, 0.4 gives 2.4 and shows 3, 0 shows none, and 1 shows all 6.
            for (int i = 0; i < HORN_SEGMENTS; i++) {
                final boolean hidden = i >= shown;
                // Visibility is reset on every frame, so a shrinking fraction hides segments
                // again. Bones missing from horn0 to horn5 are skipped.
                getBone("horn" + i).ifPresent(b -> b.setHidden(hidden));
            }
        }
    }
}

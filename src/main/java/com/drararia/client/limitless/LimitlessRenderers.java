/*
 * Registers client renderers for six limitless entity types and defines them. The tendril and
 * meteor renderers draw nothing themselves. They pass the entity and partial tick to TendrilPass,
 * which queues it for the mist volume pass when MistVolumeRenderer is active, or otherwise draws
 * it at once as a plain ribbon at the position interpolated by at. The figment, stray thought and
 * tether use named GeckoLib models plus a glow layer whose strength is a sine of age plus partial
 * tick. The shard draws a spinning item at full brightness.
 */
package com.drararia.client.limitless;

import com.drararia.client.MistGeoModel;
import com.drararia.client.PulsingGlowLayer;
import com.drararia.client.mist.MistVolumeRenderer;
import com.drararia.client.mist.TendrilPass;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.entity.limitless.FigmentOfTheLimitless;
import com.drararia.entity.limitless.LimitlessMeteor;
import com.drararia.entity.limitless.LimitlessShard;
import com.drararia.entity.limitless.LimitlessTendril;
import com.drararia.entity.limitless.LimitlessTether;
import com.drararia.entity.limitless.StrayThought;
import com.drararia.entity.limitless.TendrilPath;
import com.drararia.item.DraraRiaItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Subscribed on the client dist only, so the renderer classes are never loaded on a dedicated
 * server.
 */
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class LimitlessRenderers {

    /**
     * Holds only static members and is never instantiated.
     */
    private LimitlessRenderers() {}

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // Each factory is a constructor reference that the game calls with the provider context
        // when it builds its renderers.
        event.registerEntityRenderer(DraraRiaEntities.LIMITLESS_TENDRIL.get(), Tendril::new);

        event.registerEntityRenderer(DraraRiaEntities.LIMITLESS_METEOR.get(), Meteor::new);
        event.registerEntityRenderer(DraraRiaEntities.FIGMENT_OF_THE_LIMITLESS.get(), Figment::new);
        event.registerEntityRenderer(DraraRiaEntities.STRAY_THOUGHT.get(), Thought::new);
        event.registerEntityRenderer(DraraRiaEntities.LIMITLESS_TETHER.get(), Tether::new);
        event.registerEntityRenderer(DraraRiaEntities.LIMITLESS_SHARD.get(), Shard::new);
    }

    /**
     * Tendrils are queued into the mist volume pass when it is active; otherwise they are drawn
     * as plain ribbons.
     */
    private static final class Tendril extends EntityRenderer<LimitlessTendril> {
        /** Reused buffer for the tendril's sampled points. */
        private final Vec3[] shape = new Vec3[TendrilPath.JOINTS];

        Tendril(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        /**
         * Visible if any sampled point of the tendril is in view, or the large box around its
         * last point is.
         */
        @Override
        public boolean shouldRender(LimitlessTendril t, Frustum frustum, double camX, double camY, double camZ) {
            Vec3[] pts = shape;
            // Samples the path at partial tick 1.0, the current-tick state, into the reused buffer
            // of TendrilPath.JOINTS entries, so the loop below tests every joint.
            t.shape(1.0f, pts);
            for (Vec3 p : pts) {
                // Each joint gets a 24-block cube centred on it, reaching 12 blocks each way, and
                // the first visible one ends the check early.
                if (frustum.isVisible(AABB.ofSize(p, 24, 24, 24))) return true;
            }
            // generous box reaching far below the tendril's end
            Vec3 tail = pts[pts.length - 1];
            // Fallback box 260 blocks wide in x and z, running from 420 below the last joint to 10
            // above it; for a tail at y = 100 it covers y from -320 to 110.
            return frustum.isVisible(new AABB(tail.x - 130, tail.y - 420, tail.z - 130,
                    tail.x + 130, tail.y + 10, tail.z + 130));
        }

        @Override
        public void render(LimitlessTendril t, float yaw, float pt, PoseStack pose,
                           MultiBufferSource buffers, int light) {
            // Called on every render, before the choice of draw path, so it runs in both modes.
            t.drawn();

            // The queued path needs only the entity and partial tick. The plain path also needs
            // the interpolated position, the camera position, the pose stack and the buffers.
            if (MistVolumeRenderer.active()) {
                com.drararia.client.mist.TendrilPass.queue(t, pt);
            } else {
                com.drararia.client.mist.TendrilPass.plain(t, pt, at(t, pt),
                        entityRenderDispatcher.camera.getPosition(), pose, buffers);
            }
        }

        @Override
        public ResourceLocation getTextureLocation(LimitlessTendril t) {
            // A texture location is still required, so the block atlas is returned although
            // drawing goes through TendrilPass.
            return TextureAtlas.LOCATION_BLOCKS;
        }
    }

    /** The entity's position interpolated between last tick and this one by {@code pt}. */
    private static Vec3 at(Entity e, float pt) {
        // Mth.lerp(pt, old, new) gives last tick's value at pt 0 and this tick's at pt 1; for
        // example, xo = 10, x = 12 and pt = 0.25 give 10.5.
        return new Vec3(net.minecraft.util.Mth.lerp(pt, e.xo, e.getX()),
                net.minecraft.util.Mth.lerp(pt, e.yo, e.getY()),
                net.minecraft.util.Mth.lerp(pt, e.zo, e.getZ()));
    }

    /** Drawn through the tendril pass, like the tendrils; never culled. */
    private static final class Meteor extends EntityRenderer<LimitlessMeteor> {
        Meteor(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        public boolean shouldRender(LimitlessMeteor m, Frustum frustum, double camX, double camY, double camZ) {
            // Frustum culling is bypassed, so the meteor is handed to the tendril pass every frame
            // it is in range.
            return true;
        }

        @Override
        public void render(LimitlessMeteor m, float yaw, float pt, PoseStack pose,
                           MultiBufferSource buffers, int light) {
            // The same branch as the tendril renderer, but without the drawn call.
            if (MistVolumeRenderer.active()) {
                com.drararia.client.mist.TendrilPass.queue(m, pt);
            } else {
                com.drararia.client.mist.TendrilPass.plain(m, pt, at(m, pt),
                        entityRenderDispatcher.camera.getPosition(), pose, buffers);
            }
        }

        @Override
        public ResourceLocation getTextureLocation(LimitlessMeteor m) {
            return TextureAtlas.LOCATION_BLOCKS;
        }
    }

    private static final class Figment extends GeoEntityRenderer<FigmentOfTheLimitless> {
        Figment(EntityRendererProvider.Context ctx) {
            super(ctx, new MistGeoModel<>("figment_of_the_limitless"));
            // With no shadow radius, no shadow is drawn. While collapsing, the glow runs 0.20 to
            // 0.50 with a period of about 15.7 ticks (2π / 0.4). Otherwise it runs 0.64 to 1.00
            // over about 90 ticks (2π / 0.07).
            this.shadowRadius = 0f;
            // Dimmer, faster pulse while collapsing; a slow bright pulse otherwise.
            addRenderLayer(new PulsingGlowLayer<>(this, (e, pt) ->
                    e.getMove() == FigmentOfTheLimitless.Move.COLLAPSE
                            ? 0.35 + 0.15 * net.minecraft.util.Mth.sin((e.tickCount + pt) * 0.4f)
                            : 0.82 + 0.18 * net.minecraft.util.Mth.sin((e.tickCount + pt) * 0.07f)));
        }

        @Override
        public void render(FigmentOfTheLimitless e, float yaw, float pt, PoseStack pose,
                           MultiBufferSource buffers, int packedLight) {
            // Hidden during the middle of a step.
            int a = e.moveAge();
            // Ages 6 through 17 of a step are skipped, 12 ticks in all. Returning before
            // super.render also skips the glow layer.
            if (e.getMove() == FigmentOfTheLimitless.Move.STEP && a >= 6 && a < 18) return;
            // Passes the larger of the incoming packed light and LightTexture.pack(10, 0), which
            // is block light 10 and sky light 0, compared as packed integers.
            super.render(e, yaw, pt, pose, buffers,
                    Math.max(packedLight, net.minecraft.client.renderer.LightTexture.pack(10, 0)));
        }

        /**
         * A zero maximum rotation keeps the model upright while dying instead of tipping it over.
         */
        @Override protected float getDeathMaxRotation(FigmentOfTheLimitless e) { return 0f; }

        @Override
        public int getPackedOverlay(FigmentOfTheLimitless e, float u, float pt) {
            // No overlay, so the red hurt and death tint is never applied.
            return OverlayTexture.NO_OVERLAY;
        }

        @Override
        public void preRender(PoseStack p, FigmentOfTheLimitless e, BakedGeoModel m, MultiBufferSource b,
                              VertexConsumer buf, boolean irr, float pt, int packed, int ov, int color) {
            super.preRender(p, e, m, b, buf, irr, pt, packed, ov, color);
        }
    }

    private static final class Thought extends GeoEntityRenderer<StrayThought> {
        Thought(EntityRendererProvider.Context ctx) {
            super(ctx, new MistGeoModel<>("stray_thought"));
            this.shadowRadius = 0f;
            // The glow runs 0.6 to 1.0 with a period of about 31 ticks (2π / 0.2).
            addRenderLayer(new PulsingGlowLayer<>(this, (e, pt) ->
                    0.8 + 0.2 * net.minecraft.util.Mth.sin((e.tickCount + pt) * 0.2f)));
        }
        @Override protected float getDeathMaxRotation(StrayThought e) { return 0f; }
    }

    private static final class Tether extends GeoEntityRenderer<LimitlessTether> {
        Tether(EntityRendererProvider.Context ctx) {
            super(ctx, new MistGeoModel<>("limitless_tether"));
            this.shadowRadius = 0f;
            // The glow runs 0.5 to 1.0 with a period of about 42 ticks (2π / 0.15).
            addRenderLayer(new PulsingGlowLayer<>(this, (e, pt) ->
                    0.75 + 0.25 * net.minecraft.util.Mth.sin((e.tickCount + pt) * 0.15f)));
        }
        @Override protected float getDeathMaxRotation(LimitlessTether e) { return 0f; }
    }

    /** Renders the shard as its spinning, full-bright item. */
    private static final class Shard extends EntityRenderer<LimitlessShard> {
        /**
         * The item holder is resolved when the renderer is constructed, and this one stack is
         * reused for every shard and frame.
         */
        private final ItemStack item = new ItemStack(DraraRiaItems.SHARD_OF_BEYOND.get());

        Shard(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        public void render(LimitlessShard s, float yaw, float pt, PoseStack pose,
                           MultiBufferSource buffers, int light) {
            // The push and pop pair keeps these transforms from leaking into later entities drawn
            // with the same stack.
            pose.pushPose();
            // Translating first makes the rotations and scale below pivot around a point a quarter
            // block up.
            pose.translate(0.0f, 0.25f, 0.0f);
            // Yaw is interpolated between ticks and offset by -90 degrees. The pitch below is
            // applied about the Z axis with a -45 degree offset.
            pose.mulPose(Axis.YP.rotationDegrees(
                    net.minecraft.util.Mth.lerp(pt, s.yRotO, s.getYRot()) - 90));
            pose.mulPose(Axis.ZP.rotationDegrees(
                    net.minecraft.util.Mth.lerp(pt, s.xRotO, s.getXRot()) - 45));
            // The spin is 24 degrees per tick about the local X axis, a full turn every 15 ticks,
            // and is smoothed by the partial tick.
            pose.mulPose(Axis.XP.rotationDegrees((s.tickCount + pt) * 24f));
            pose.scale(1.5f, 1.5f, 1.5f);
            // FULL_BRIGHT replaces the incoming light value, so the shard looks the same in
            // darkness. The entity id is passed as the seed.
            Minecraft.getInstance().getItemRenderer().renderStatic(item,
                    ItemDisplayContext.FIXED, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                    pose, buffers, s.level(), s.getId());
            pose.popPose();
        }

        @Override
        public ResourceLocation getTextureLocation(LimitlessShard s) {
            return TextureAtlas.LOCATION_BLOCKS;
        }
    }
}

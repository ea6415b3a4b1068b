/*
 * Draws the glider on a player's back only while the player is fall-flying and
 * GliderItem.findGlider returns a non-empty stack. The glider model is baked once in the
 * constructor. Each frame the pose is pushed and moved into the body part's transform. The staff
 * is drawn first without tint, then the fans tinted with the stack's dye colour, and the pose is
 * popped.
 */
package com.drararia.client;

import com.drararia.item.GliderItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;

/**
 * Renders the mist glider (staff + fans) on the player's back while gliding, inside the player's
 * body pose so it moves with them.
 */
public class GliderLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * Both passes draw with this one texture, so the staff and fans UVs in GliderModel must line
     * up with it.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("drararia", "textures/entity/mist_glider.png");

    private final GliderModel model;

    public GliderLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, EntityModelSet models) {
        super(parent);
        // Baked once per layer, so GliderModel.LAYER must already have a layer definition
        // registered when the renderer builds its layers.
        this.model = new GliderModel(models.bakeLayer(GliderModel.LAYER));
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // These early returns come before pushPose, so no pose entry is left unbalanced when
        // nothing is drawn.
        if (!player.isFallFlying()) return;
        ItemStack glider = GliderItem.findGlider(player);
        if (glider.isEmpty()) return;

        // The push/pop pair keeps the body transform from leaking into the layers rendered after
        // this one.
        pose.pushPose();
        // Follow the player's body so the glider sits on the back.
        this.getParentModel().body.translateAndRotate(pose);

        // Cutout without back-face culling is needed because the wings and tail are zero-depth
        // planes that must show from both sides.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        model.renderStaff(pose, vc, packedLight, OverlayTexture.NO_OVERLAY);                        // staff + vanes

        // An undyed stack falls back to DEFAULT_COLOR, and opaque() forces the alpha byte to 0xFF
        // so the plain RGB value is not treated as fully transparent.
        int rgb = DyedItemColor.getOrDefault(glider, GliderItem.DEFAULT_COLOR);
        model.renderFans(pose, vc, packedLight, OverlayTexture.NO_OVERLAY, FastColor.ARGB32.opaque(rgb)); // tinted by the dye

        pose.popPose();
    }
}

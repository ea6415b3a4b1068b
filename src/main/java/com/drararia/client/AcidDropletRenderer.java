package com.drararia.client;

import com.drararia.entity.AcidDropletEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * The acid droplet as a small untextured drop that always faces the camera. The droplet is a
 * plain projectile with no item, so the thrown-item renderer cannot draw it.
 */
public class AcidDropletRenderer extends EntityRenderer<AcidDropletEntity> {
    /** Half the drop's width and height in blocks: 0.12 across and 0.2 tall. */
    private static final float HALF_WIDTH = 0.06F;
    private static final float HALF_HEIGHT = 0.1F;

    public AcidDropletRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(AcidDropletEntity droplet, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        // The push and pop keep the camera turn from reaching later entities.
        pose.pushPose();
        // The quad is centred on the droplet's box, which is 0.25 tall.
        pose.translate(0.0F, 0.125F, 0.0F);
        // Turned to face the camera, so the drop reads the same from every side.
        pose.mulPose(entityRenderDispatcher.cameraOrientation());
        Matrix4f m = pose.last().pose();
        // The debug-quad type takes position and colour only, so the drop needs no texture and
        // shows at full brightness, like the glowing acid it is.
        VertexConsumer out = buffers.getBuffer(RenderType.debugQuads());
        // A diamond, narrow at the top like a falling drop, with its corners in order around.
        out.addVertex(m, 0.0F, HALF_HEIGHT, 0.0F).setColor(0.80F, 0.95F, 0.35F, 0.85F);
        out.addVertex(m, -HALF_WIDTH, -HALF_HEIGHT * 0.3F, 0.0F).setColor(0.62F, 0.86F, 0.18F, 0.85F);
        out.addVertex(m, 0.0F, -HALF_HEIGHT, 0.0F).setColor(0.52F, 0.76F, 0.12F, 0.85F);
        out.addVertex(m, HALF_WIDTH, -HALF_HEIGHT * 0.3F, 0.0F).setColor(0.62F, 0.86F, 0.18F, 0.85F);
        pose.popPose();
        super.render(droplet, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation getTextureLocation(AcidDropletEntity droplet) {
        // Nothing is textured; like the other untextured renderers, this names the block atlas.
        return TextureAtlas.LOCATION_BLOCKS;
    }
}

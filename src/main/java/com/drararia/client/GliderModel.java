/*
 * Builds the glider mesh as two root parts, an untinted staff and a fans part that only groups the
 * wings and tail. The parts can be drawn separately so the colour multiplier reaches only the
 * fabric, or together through renderToBuffer. createLayer defines the geometry on a 64×76 UV grid,
 * and the constructor looks the two parts up by the same child names.
 */
package com.drararia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Plain model of the mist glider, built against a 64×76 texture.
 */
public class GliderModel extends Model {
    /**
     * createLayer's definition must be registered under this location, because GliderLayer bakes
     * the model from it.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("drararia", "mist_glider"), "main");

    // Split into untinted ("staff") and tinted ("fans") halves so the dye only recolours the fabric.
    private final ModelPart staff;
    /**
     * Holds no cubes of its own; rendering it draws its wing and tail children.
     */
    private final ModelPart fans;

    /**
     * The root must be baked from createLayer, because getChild fails when a part name is missing.
     */
    public GliderModel(ModelPart root) {
        // The default render type matches the cutout, no-cull type that GliderLayer uses.
        super(RenderType::entityCutoutNoCull);
        this.staff = root.getChild("staff");
        this.fans = root.getChild("fans");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition part = mesh.getRoot();

        // Offset 3.2 on z places the staff behind the body. The pole runs from y -14 to 26 (40
        // tall), and the vanes span x -9 to 9 at y -6 to -4.5.
        PartDefinition staff = part.addOrReplaceChild("staff",
                CubeListBuilder.create()
                        .texOffs(0, 34).addBox(-0.75f, -14f, -0.75f, 1.5f, 40f, 1.5f)    // long pole
                        .texOffs(6, 34).addBox(-9f, -6f, -0.75f, 18f, 1.5f, 1.5f),       // cross-vanes
                PartPose.offset(0f, 0f, 3.2f));
        // y -5.25 is the midpoint of the vanes' -6 to -4.5, so the hub is centred on the crossbar.
        staff.addOrReplaceChild("hub",
                CubeListBuilder.create().texOffs(6, 37).addBox(-1.5f, -1.5f, -0.5f, 3f, 3f, 1f),
                PartPose.offset(0f, -5.25f, 0f));

        PartDefinition fans = part.addOrReplaceChild("fans", CubeListBuilder.create(),
                PartPose.offset(0f, 0f, 3.45f));
        // The wing starts at x 0.75, the pole's half-width, and tilts -0.12 rad about z. mirror()
        // reuses the right wing's UVs flipped.
        fans.addOrReplaceChild("left_wing",
                CubeListBuilder.create().texOffs(0, 0).mirror().addBox(0f, 0f, 0f, 22f, 16f, 0f),
                PartPose.offsetAndRotation(0.75f, -6f, 0f, 0f, 0f, -0.12f));
        // This is the mirror of left_wing: the box extends to negative x from -0.75 and tilts by
        // +0.12 rad.
        fans.addOrReplaceChild("right_wing",
                CubeListBuilder.create().texOffs(0, 0).addBox(-22f, 0f, 0f, 22f, 16f, 0f),
                PartPose.offsetAndRotation(-0.75f, -6f, 0f, 0f, 0f, 0.12f));
        // Hangs 13.5 below the fans origin. Its UVs start at row 17, just below the 16-pixel-tall
        // wing area.
        fans.addOrReplaceChild("tail",
                CubeListBuilder.create().texOffs(0, 17).addBox(-6f, 0f, 0f, 12f, 9f, 0f),
                PartPose.offset(0f, 13.5f, 0f));

        // These dimensions must match the texture's real size, or every UV will be scaled wrongly.
        return LayerDefinition.create(mesh, 64, 76);
    }

    /** Untinted pole + vanes. */
    public void renderStaff(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
        // No colour is passed, so the staff keeps the default untinted colour.
        staff.render(pose, buffer, light, overlay);
    }

    /** Fabric wings + tail, multiplied by the dye colour. */
    public void renderFans(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        // The colour multiplies the texture, so GliderLayer passes it with the alpha made opaque.
        fans.render(pose, buffer, light, overlay, color);
    }

    /** Whole glider; only the fans take the tint. */
    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        // The colour argument is not passed here, so the staff stays untinted even when a colour
        // is given.
        staff.render(pose, buffer, light, overlay);
        fans.render(pose, buffer, light, overlay, color);
    }
}

package com.drararia.client;

import com.drararia.entity.GhostNarwhal;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Procedural model for the ghost narwhal — a whale body with a fluke tail,
 * side flippers, and a horn built from segments. Motion is driven by an
 * age-based swim phase and the look angles, and horn segments are shown or
 * hidden according to the entity's {@link GhostNarwhal#getHornFraction() horn fraction}.
 */
public class GhostNarwhalModel extends EntityModel<GhostNarwhal> {
	/**
	 * Must equal the length of segTaper and segLength and the count of "seg" children built in
	 * createBodyLayer.
	 */
	public static final int HORN_SEGMENTS = 6;

	private final ModelPart root;
	private final ModelPart body;
	private final ModelPart head;
	private final ModelPart snout;
	private final ModelPart bodyRear;
	private final ModelPart tailA;
	private final ModelPart tailB;
	private final ModelPart tailStalk;
	private final ModelPart fluke;
	private final ModelPart leftFin;
	private final ModelPart rightFin;
	private final ModelPart horn;
	private final ModelPart[] hornSeg = new ModelPart[HORN_SEGMENTS];

	public GhostNarwhalModel(ModelPart root) {
		this.root = root;
		this.body = root.getChild("body");
		this.head = body.getChild("head");
		this.snout = head.getChild("snout");
		this.horn = head.getChild("horn");
		for (int i = 0; i < HORN_SEGMENTS; i++) {
			this.hornSeg[i] = horn.getChild("seg" + i);
		}
		this.bodyRear = body.getChild("body_rear");
		this.tailA = bodyRear.getChild("tail_a");
		this.tailB = tailA.getChild("tail_b");
		this.tailStalk = tailB.getChild("tail_stalk");
		this.fluke = tailStalk.getChild("fluke");
		this.leftFin = body.getChild("left_fin");
		this.rightFin = body.getChild("right_fin");
	}

	public static LayerDefinition createBodyLayer() {
		var mesh = new MeshDefinition();
		var root = mesh.getRoot();

		// Body — rounded whale torso
		var body = root.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(0, 0)
				.addBox(-4.0F, -4.0F, -3.5F, 8.0F, 8.0F, 7.0F),
				PartPose.offset(0.0F, 14.0F, 0.0F));

		// Head — blunt whale head with a small snout
		var head = body.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(0, 16)
				.addBox(-3.0F, -3.0F, -5.0F, 6.0F, 6.0F, 5.0F),
				PartPose.offset(0.0F, -0.5F, -3.5F));
		head.addOrReplaceChild("snout", CubeListBuilder.create()
				.texOffs(0, 28)
				.addBox(-2.0F, -2.0F, -3.0F, 4.0F, 4.0F, 3.0F),
				PartPose.offset(0.0F, 0.5F, -5.0F));

		// Horn — a row of tapering segments, each slightly overlapping the previous one
		var horn = head.addOrReplaceChild("horn", CubeListBuilder.create(),
				PartPose.offset(0.0F, 0.0F, -8.0F));
		float[] segTaper = { 0.85F, 0.72F, 0.6F, 0.48F, 0.36F, 0.26F };
		float[] segLength = { 2.6F, 2.5F, 2.4F, 2.2F, 2.0F, 1.8F };
		float cumulZ = 0.0F;
		for (int i = 0; i < HORN_SEGMENTS; i++) {
			final float taper = segTaper[i];
			final float len = segLength[i];
			horn.addOrReplaceChild("seg" + i, CubeListBuilder.create()
					.texOffs(90, 0)
					.addBox(-taper, -taper, -len, 2.0F * taper, 2.0F * taper, len),
					PartPose.offset(0.0F, 0.0F, cumulZ));
			// Each segment starts 0.2 before the previous one ends, so they overlap. Example: seg0
			// spans z -2.6..0 and seg1 starts at -2.4. Offsets run 0, -2.4, -4.7, -6.9, -8.9,
			// -10.7, so the tip sits at -12.5 from the horn origin.
			cumulZ -= len - 0.2F;
		}

		// Body rear — starts the tapering tail section
		var bodyRear = body.addOrReplaceChild("body_rear", CubeListBuilder.create()
				.texOffs(32, 0)
				.addBox(-3.0F, -3.0F, 0.0F, 6.0F, 6.0F, 7.0F),
				PartPose.offset(0.0F, 0.0F, 3.5F));

		var tailA = bodyRear.addOrReplaceChild("tail_a", CubeListBuilder.create()
				.texOffs(32, 16)
				.addBox(-2.5F, -2.5F, 0.0F, 5.0F, 5.0F, 7.0F),
				PartPose.offset(0.0F, 0.0F, 7.0F));

		var tailB = tailA.addOrReplaceChild("tail_b", CubeListBuilder.create()
				.texOffs(60, 0)
				.addBox(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 7.0F),
				PartPose.offset(0.0F, 0.0F, 7.0F));

		var tailStalk = tailB.addOrReplaceChild("tail_stalk", CubeListBuilder.create()
				.texOffs(60, 14)
				.addBox(-1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 6.0F),
				PartPose.offset(0.0F, 0.0F, 7.0F));

		tailStalk.addOrReplaceChild("fluke", CubeListBuilder.create()
				.texOffs(0, 40)
				.addBox(-6.0F, -0.5F, 0.0F, 12.0F, 1.0F, 5.0F),
				PartPose.offset(0.0F, 0.0F, 6.0F));

		// Pectoral fins
		body.addOrReplaceChild("left_fin", CubeListBuilder.create()
				.texOffs(0, 50)
				.addBox(0.0F, -0.5F, -1.0F, 8.0F, 1.0F, 5.0F),
				PartPose.offsetAndRotation(3.5F, 2.0F, 0.0F, 0.0F, 0.5F, 0.25F));
		body.addOrReplaceChild("right_fin", CubeListBuilder.create()
				.texOffs(0, 50).mirror()
				.addBox(-8.0F, -0.5F, -1.0F, 8.0F, 1.0F, 5.0F),
				PartPose.offsetAndRotation(-3.5F, 2.0F, 0.0F, 0.0F, -0.5F, -0.25F));

		return LayerDefinition.create(mesh, 128, 128);
	}

	@Override
	public void setupAnim(GhostNarwhal entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		final float swim = ageInTicks * 0.08F;

		// Gentle bob + pitch driven by the swim phase
		this.body.y = 14.0F + Mth.cos(swim) * 0.6F;
		this.body.xRot = Mth.cos(swim) * 0.04F;

		// Head follows a damped share of the look yaw and pitch
		this.head.yRot = netHeadYaw * ((float) Math.PI / 180F) * 0.3F + Mth.cos(swim) * 0.03F;
		this.head.xRot = headPitch * ((float) Math.PI / 180F) * 0.3F;

		// Tail undulation — side sway on the swim phase, vertical pump on a faster phase,
		// each segment lagging the previous one with a growing amplitude.
		float tailPhase = swim * 1.7F;
		// Side sway lags 0.4 rad per segment, with amplitude rising from 0.1 to 0.24. The fluke
		// only pumps vertically and gets no yaw.
		this.bodyRear.yRot = Mth.cos(swim - 0.5F) * 0.1F;
		this.tailA.yRot = Mth.cos(swim - 0.9F) * 0.13F;
		this.tailB.yRot = Mth.cos(swim - 1.3F) * 0.17F;
		this.tailStalk.yRot = Mth.cos(swim - 1.7F) * 0.24F;
		this.bodyRear.xRot = Mth.cos(tailPhase - 0.5F) * 0.05F;
		this.tailA.xRot = Mth.cos(tailPhase - 1.0F) * 0.08F;
		this.tailB.xRot = Mth.cos(tailPhase - 1.5F) * 0.12F;
		this.tailStalk.xRot = Mth.cos(tailPhase - 2.0F) * 0.17F;
		this.fluke.xRot = Mth.cos(tailPhase - 2.4F) * 0.26F;

		// Flippers flap gently
		this.leftFin.zRot = 0.25F + Mth.cos(swim) * 0.1F;
		this.rightFin.zRot = -0.25F - Mth.cos(swim) * 0.1F;
		this.leftFin.yRot = 0.5F + Mth.cos(swim * 0.8F + 0.5F) * 0.1F;
		this.rightFin.yRot = -0.5F - Mth.cos(swim * 0.8F + 0.5F) * 0.1F;

		// Horn growth — segments are shown in order as the horn fraction climbs.
		float growth = entity.getHornFraction();
		// The small epsilon keeps an exact k/6 fraction at k segments. Examples: 0 shows none, 0.5
		// shows 3, 0.51 shows 4, 1 shows 6.
		int visible = Mth.ceil(growth * HORN_SEGMENTS - 0.0001F);
		for (int i = 0; i < HORN_SEGMENTS; i++) {
			hornSeg[i].visible = i < visible;
		}
	}

	@Override
	public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
		root.render(pose, buffer, packedLight, packedOverlay, color);
	}

	/** Renders only the horn cuboids into the given buffer. */
	public void renderHornGlow(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
		// skipDraw hides only a part's own cuboids. The horn and its segments are children of head
		// and are still drawn. Segments hidden by horn growth stay hidden.
		setSkipExceptHorn(true);
		root.render(pose, buffer, packedLight, packedOverlay, color);
		// Must be cleared again, or normal rendering would also draw only the horn.
		setSkipExceptHorn(false);
	}

	private void setSkipExceptHorn(boolean skip) {
		this.body.skipDraw = skip;
		this.head.skipDraw = skip;
		this.snout.skipDraw = skip;
		this.bodyRear.skipDraw = skip;
		this.tailA.skipDraw = skip;
		this.tailB.skipDraw = skip;
		this.tailStalk.skipDraw = skip;
		this.fluke.skipDraw = skip;
		this.leftFin.skipDraw = skip;
		this.rightFin.skipDraw = skip;
	}
}

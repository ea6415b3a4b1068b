/*
 * Builds and animates a small segmented insect model. createBodyLayer defines the part tree, and
 * the constructor looks up the animated parts by the same child names, so a renamed part there
 * must be renamed in both places. setupAnim then sets only yaw rotations each frame, mixing a walk
 * wave scaled by limbSwingAmount with an age-driven idle sway.
 */
package com.drararia.client;

import com.drararia.entity.EmberVermin;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Procedural model for the ember vermin — a segmented insect with a thorax
 * fin, an abdomen fin, antennae and a tail. Motion is driven by the walk
 * cycle and a gentler idle sway.
 */
public class EmberVerminModel extends HierarchicalModel<EmberVermin> {
	private final ModelPart root;
	private final ModelPart head;
	private final ModelPart leftAntenna;
	private final ModelPart rightAntenna;
	private final ModelPart thorax;
	private final ModelPart abdomen;
	private final ModelPart tail;

	/**
	 * Lookups follow the nesting built in createBodyLayer: abdomen hangs from thorax and tail from
	 * abdomen, so getChild fails if a parent is skipped.
	 */
	public EmberVerminModel(ModelPart root) {
		this.root = root;
		this.head = root.getChild("head");
		this.leftAntenna = head.getChild("left_antenna");
		this.rightAntenna = head.getChild("right_antenna");
		this.thorax = root.getChild("thorax");
		this.abdomen = thorax.getChild("abdomen");
		this.tail = abdomen.getChild("tail");
	}

	public static LayerDefinition createBodyLayer() {
		var mesh = new MeshDefinition();
		var root = mesh.getRoot();

		// Head — small blunt insect head with two antennae
		var head = root.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(0, 0)
				.addBox(-2.0F, -1.5F, -3.0F, 4.0F, 3.0F, 3.0F),
				PartPose.offset(0.0F, 22.0F, -2.5F));
		head.addOrReplaceChild("left_antenna", CubeListBuilder.create()
				.texOffs(20, 8)
				.addBox(-0.25F, -0.25F, -3.0F, 0.5F, 0.5F, 3.0F),
				PartPose.offsetAndRotation(1.2F, -1.0F, -2.8F, -0.35F, -0.3F, 0.0F));
		head.addOrReplaceChild("right_antenna", CubeListBuilder.create()
				.texOffs(20, 8).mirror()
				.addBox(-0.25F, -0.25F, -3.0F, 0.5F, 0.5F, 3.0F),
				PartPose.offsetAndRotation(-1.2F, -1.0F, -2.8F, -0.35F, 0.3F, 0.0F));

		// Thorax — chunky segment with a thin dorsal fin plate
		var thorax = root.addOrReplaceChild("thorax", CubeListBuilder.create()
				.texOffs(0, 6)
				.addBox(-2.5F, -2.0F, -2.5F, 5.0F, 4.0F, 5.0F),
				PartPose.offset(0.0F, 21.5F, 0.0F));
		// The fin is not kept as a field, so it turns with the thorax but gets no motion of its
		// own.
		thorax.addOrReplaceChild("thorax_fin", CubeListBuilder.create()
				.texOffs(20, 0)
				.addBox(-0.25F, -3.0F, -2.0F, 0.5F, 3.0F, 4.0F),
				PartPose.offset(0.0F, -2.0F, 0.0F));

		// Abdomen — tapers back, wider than tail
		var abdomen = thorax.addOrReplaceChild("abdomen", CubeListBuilder.create()
				.texOffs(0, 15)
				.addBox(-2.0F, -1.5F, 0.0F, 4.0F, 3.0F, 6.0F),
				PartPose.offset(0.0F, 0.5F, 2.5F));
		abdomen.addOrReplaceChild("abdomen_fin", CubeListBuilder.create()
				.texOffs(30, 0)
				.addBox(-0.25F, -2.5F, 0.0F, 0.5F, 2.5F, 3.0F),
				PartPose.offset(0.0F, -1.5F, 1.5F));

		// Tail
		abdomen.addOrReplaceChild("tail", CubeListBuilder.create()
				.texOffs(0, 24)
				.addBox(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 4.0F),
				PartPose.offset(0.0F, 0.5F, 6.0F));

		// Texture size 64x32 must match the texture the renderer binds, or the UV offsets above
		// sample the wrong area.
		return LayerDefinition.create(mesh, 64, 32);
	}

	@Override
	public ModelPart root() {
		return root;
	}

	@Override
	public void setupAnim(EmberVermin entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		float freq = 1.3F;
		// Idle sway has 0.03 rad amplitude and a period of about 2π/0.12 ≈ 52 ticks.
		float idleSway = Mth.cos(ageInTicks * 0.12F) * 0.03F;

		// Head yaw follows a third of the look yaw, converted to radians
		this.head.yRot = Mth.cos(limbSwing * freq) * 0.2F * limbSwingAmount + netHeadYaw * 0.0058177644F;
		// Each segment lags the one before by 0.8 rad and swings harder (0.15, 0.3, 0.45). Because
		// abdomen and tail are children, their yaws add to the parent's, so the wave grows toward
		// the tail. At rest the tail still sways up to 0.06 rad from idleSway × 2.
		this.thorax.yRot = Mth.cos(limbSwing * freq + 0.8F) * 0.15F * limbSwingAmount + idleSway;
		this.abdomen.yRot = Mth.cos(limbSwing * freq + 1.6F) * 0.3F * limbSwingAmount + idleSway * 1.5F;
		this.tail.yRot = Mth.cos(limbSwing * freq + 2.4F) * 0.45F * limbSwingAmount + idleSway * 2.0F;

		// Flick amplitude is 0.1 rad standing still and rises to 0.35 at full limbSwingAmount.
		float antennaFlick = Mth.cos(ageInTicks * 0.35F) * (0.1F + 0.25F * limbSwingAmount);
		// Bases ±0.3 repeat the yaw set in createBodyLayer, so the flick swings around the built
		// pose; opposite signs keep the antennae mirrored.
		this.leftAntenna.yRot = -0.3F + antennaFlick;
		this.rightAntenna.yRot = 0.3F - antennaFlick;
	}
}

package com.drararia.client;

import java.util.List;

import net.minecraft.client.model.WardenModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.warden.Warden;

/**
 * Adapts vanilla's {@link WardenModel} into the mist-warden look: the body
 * leans forward, the tendrils are enlarged and the arms and legs are thickened
 * and spread. Only the {@code setupAnim} pose changes — the baked part tree is
 * reused as-is.
 */
public class MistWardenModel<T extends Warden> extends WardenModel<T> {
	public MistWardenModel(ModelPart root) {
		super(root);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Runs first so the adjustments below land on the pose it produced.
		super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

		// Forward lean: tilt the body forward and push the head ahead of it.
		this.body.xRot += 0.22F;
		this.body.z -= 1.0F;
		this.head.xRot += 0.12F;
		this.head.z += 1.5F;

		// Larger tendrils.
		this.leftTendril.xScale = 1.4F;
		this.leftTendril.yScale = 1.6F;
		this.rightTendril.xScale = 1.4F;
		this.rightTendril.yScale = 1.6F;

		// Thick, long arms, spread outward and swung forward.
		gorillaArm(this.rightArm, -1.5F);
		gorillaArm(this.leftArm, 1.5F);

		// Legs only a touch thicker and spread slightly.
		gorillaLeg(this.rightLeg, -1.0F);
		gorillaLeg(this.leftLeg, 1.0F);
	}

	/** Thickens and lengthens an arm, moves it outward and swings it forward. */
	private static void gorillaArm(ModelPart arm, float outward) {
		// Scale is assigned, so the arm size does not grow from frame to frame.
		arm.xScale = 1.5F; // wide — solid forearm
		arm.zScale = 1.5F;
		arm.yScale = 1.4F; // long
		arm.x += outward; // move the arm outward
		arm.xRot -= 0.4F; // swing it forward
	}

	/** Thickens a vanilla leg and moves it outward. */
	private static void gorillaLeg(ModelPart leg, float outward) {
		leg.xScale = 1.35F;
		leg.zScale = 1.35F;
		leg.x += outward;
	}

	/** The two ribcage parts of the model. */
	public List<ModelPart> getRibcageParts() {
		// List.of gives an unmodifiable list and rejects null elements.
		return List.of(leftRibcage, rightRibcage);
	}
}

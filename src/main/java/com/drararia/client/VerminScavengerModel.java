/*
 * Builds and animates the model for the VerminScavenger entity. createBodyLayer defines a part
 * tree under body: head, abdomen with tip, crystal core and shell, six two-part legs and two
 * jointed arms, on a 128 by 128 texture. The constructor then looks those parts up by the same
 * names. Each frame, prepareMobModel stores the entity's digging amount in digAmount, and
 * setupAnim combines it with limb swing, age and attackTime to overwrite rotations and body
 * height. The crystal shell is skipped by the normal render and drawn only through
 * renderCrystalShell.
 */
package com.drararia.client;

import com.drararia.entity.VerminScavenger;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Vermin Scavenger — huge armored insectoid (scorpion / millipede read):
 * <ul>
 *   <li><b>Body</b>: carapace segment + crystal core shards, topped by a
 *       separate {@code crystal_shell} part that is only drawn through
 *       {@link #renderCrystalShell}.
 *   <li><b>Head</b>: low wedge with two eyes.
 *   <li><b>Abdomen</b>: long curling {@code abdomen} + tucked
 *       {@code abdomen_tip} stinger (swings & droops more while digging).
 *   <li><b>Legs</b>: six jointed legs — a thigh part with a separate
 *       {@code _shin{i}} pivoted at the knee for alternating-tripod walking.
 *   <li><b>Claw-hammers</b>: two-segment arms ending in a claw (left) and a
 *       spiked club (right); they sway, and attacks slam them down.
 * </ul>
 * Idle breathing, sway and dig-fidget complete the read.
 */
public class VerminScavengerModel extends HierarchicalModel<VerminScavenger> {

    /** Resting thigh/shin splay angles (baked into the part poses). */
    private static final float FEMUR_Z = 0.95F;
    /**
     * The left shin pose negates this, so relative to the thigh's 0.95 the left leg's lower half
     * ends up at a net 0.95 - 0.77 = 0.18 radians; the right side mirrors every sign.
     */
    private static final float SHIN_Z = 0.77F;

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart crystalShell;
    private final ModelPart abdomen;
    private final ModelPart abdomenTip;
    private final ModelPart[] leftLegs = new ModelPart[3];
    private final ModelPart[] rightLegs = new ModelPart[3];
    private final ModelPart[] leftShins = new ModelPart[3];
    private final ModelPart[] rightShins = new ModelPart[3];
    private final ModelPart leftArm;
    private final ModelPart rightArm;

    /**
     * Written by prepareMobModel and read by setupAnim, so the two must run in that order within a
     * frame.
     */
    private float digAmount;

    /**
     * Every name looked up here must match a name given in createBodyLayer. Shins are fetched from
     * their thigh, not from body, because that is where they are attached.
     */
    public VerminScavengerModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.crystalShell = body.getChild("crystal_shell");
        // Set false here so a freshly built model never shows the shell before renderCrystalShell
        // has run.
        crystalShell.visible = false; // only ever drawn via renderCrystalShell
        this.abdomen = body.getChild("abdomen");
        this.abdomenTip = abdomen.getChild("abdomen_tip");
        for (int i = 0; i < 3; i++) {
            leftLegs[i] = body.getChild("left_leg" + i);
            leftShins[i] = leftLegs[i].getChild("left_shin" + i);
            rightLegs[i] = body.getChild("right_leg" + i);
            rightShins[i] = rightLegs[i].getChild("right_shin" + i);
        }
        this.leftArm = body.getChild("left_arm");
        this.rightArm = body.getChild("right_arm");
    }

    /**
     * Texture offsets are packed by box footprint, which is 2*(w+d) wide and d+h tall. The
     * 16x10x14 body at (0,0) fills 60x24, so head starts at u=60 and abdomen at v=24. The 12x8x10
     * abdomen fills 44x18, putting the left arm at u=44 and the tip at v=42.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // The y offset of -8 is the resting height that setupAnim rebuilds every frame before
        // adding bob and dig sink.
        PartDefinition body = parts.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(0, 0)
                        .addBox(-8.0F, -5.0F, -7.0F, 16.0F, 10.0F, 14.0F),
                PartPose.offset(0.0F, -8.0F, 0.0F));

        // ---- Head: wide low wedge + eyes ----
        PartDefinition head = body.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(60, 0)
                        .addBox(-4.0F, -3.0F, -4.0F, 8.0F, 6.0F, 4.0F),
                PartPose.offsetAndRotation(0.0F, 1.0F, -6.8F, 0.15F, 0.0F, 0.0F));
        head.addOrReplaceChild("left_eye", CubeListBuilder.create().texOffs(20, 72)
                        .addBox(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F),
                PartPose.offset(2.0F, -1.0F, -4.0F));
        head.addOrReplaceChild("right_eye", CubeListBuilder.create().texOffs(20, 72)
                        .addBox(-1.0F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F),
                PartPose.offset(-2.0F, -1.0F, -4.0F));

        // ---- Abdomen: long curling segment + stinger tip ----
        PartDefinition abdomen = body.addOrReplaceChild("abdomen",
                CubeListBuilder.create().texOffs(0, 24)
                        .addBox(-6.0F, -4.0F, 0.0F, 12.0F, 8.0F, 10.0F),
                PartPose.offsetAndRotation(0.0F, -1.0F, 6.8F, -0.2F, 0.0F, 0.0F));
        // Pivoted at z=10, the far end of the abdomen box, so its own rotations stack on top of
        // the abdomen's.
        abdomen.addOrReplaceChild("abdomen_tip", CubeListBuilder.create().texOffs(0, 42)
                        .addBox(-4.0F, -3.0F, 0.0F, 8.0F, 6.0F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 0.5F, 10.0F, -0.25F, 0.0F, 0.0F));

        // ---- Crystal core shards on the carapace ----
        // Always-visible core, a smaller version of the shell's slab and shards.
        PartDefinition crystalCore = body.addOrReplaceChild("crystal_core",
                CubeListBuilder.create().texOffs(0, 56)
                        .addBox(-5.0F, -3.2F, -4.5F, 10.0F, 3.6F, 9.0F),
                PartPose.offset(0.0F, -5.2F, 0.0F));
        crystalCore.addOrReplaceChild("core_shard_main", CubeListBuilder.create().texOffs(52, 56)
                        .addBox(-1.6F, -6.4F, -1.6F, 3.2F, 6.4F, 3.2F),
                PartPose.offsetAndRotation(1.5F, -2.4F, 0.5F, 0.22F, 0.55F, -0.17F));
        crystalCore.addOrReplaceChild("core_shard_front", CubeListBuilder.create().texOffs(72, 56)
                        .addBox(-0.9F, -4.2F, -0.9F, 1.8F, 4.2F, 1.8F),
                PartPose.offsetAndRotation(-3.5F, -2.7F, -3.0F, -0.27F, -0.33F, 0.32F));

        // ---- Crystal shell: plating + upward exposed points.
        // Drawn ONLY via renderCrystalShell(), sharing the body's pose so it
        // tracks the dig bob.
        PartDefinition shell = body.addOrReplaceChild("crystal_shell",
                CubeListBuilder.create().texOffs(0, 56)
                        .addBox(-7.0F, -4.0F, -6.05F, 14.0F, 4.75F, 12.1F),
                PartPose.offset(0.0F, -5.4F, 0.0F));
        // The shards are children of the shell, so hiding the shell also hides them. They reuse
        // the core shards' texture offsets at a larger size.
        shell.addOrReplaceChild("shard_main", CubeListBuilder.create().texOffs(52, 56)
                        .addBox(-2.5F, -9.0F, -2.5F, 5.0F, 9.0F, 5.0F),
                PartPose.offsetAndRotation(1.5F, -3.0F, 0.5F, 0.2F, 0.5F, -0.15F));
        shell.addOrReplaceChild("shard_front", CubeListBuilder.create().texOffs(72, 56)
                        .addBox(-1.5F, -6.0F, -1.5F, 3.0F, 6.0F, 3.0F),
                PartPose.offsetAndRotation(-3.5F, -3.5F, -3.0F, -0.25F, -0.3F, 0.3F));
        shell.addOrReplaceChild("shard_rear", CubeListBuilder.create().texOffs(84, 56)
                        .addBox(-1.0F, -4.0F, -1.0F, 2.0F, 4.0F, 2.0F),
                PartPose.offsetAndRotation(-2.5F, -3.0F, 3.5F, 0.3F, 0.2F, -0.35F));

        // ---- Six jointed legs: thigh + knee pivot ----
        float[] legZ = {-4.0F, 0.5F, 5.0F};
        // Each pass adds one thigh-plus-shin on each side at legZ[i], front to back. The right
        // side uses negated x, mirrored textures and negated z angles.
        for (int i = 0; i < 3; i++) {
            // Thigh splays out from the body side, shin angles back the other
            // way at the knee — a splayed insect leg.
            PartDefinition leftLeg = body.addOrReplaceChild("left_leg" + i,
                    CubeListBuilder.create().texOffs(0, 90)
                            .addBox(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F)
                            // femur
                            .texOffs(84, 0)
                            .addBox(-1.5F, -12.0F, -1.5F, 3.0F, 12.0F, 3.0F),
                    PartPose.offsetAndRotation(7.8F, 3.0F, legZ[i], 0.0F, 0.0F, FEMUR_Z));
            // The pivot at y=-11 sits near the top of the 12-long femur box, which runs from -12
            // to 0, so the shin rotates about the knee. Its boxes run downward from there, with
            // foot and tip overlapping slightly at y=19 and 30.5.
            leftLeg.addOrReplaceChild("left_shin" + i,
                    CubeListBuilder.create().texOffs(16, 90)
                            .addBox(-2.25F, -1.75F, -2.25F, 4.5F, 3.5F, 4.5F) // knee joint
                            .texOffs(96, 0)
                            .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 20.0F, 4.0F)    // shin
                            .texOffs(112, 0)
                            .addBox(-1.5F, 19.0F, -1.5F, 3.0F, 12.0F, 3.0F)   // foot
                            .texOffs(112, 23)
                            .addBox(-1.0F, 30.5F, -1.0F, 2.0F, 6.0F, 2.0F),   // foot tip
                    PartPose.offsetAndRotation(0.0F, -11.0F, 0.0F, 0.0F, 0.0F, -SHIN_Z));

            // Mirror of the left leg.
            PartDefinition rightLeg = body.addOrReplaceChild("right_leg" + i,
                    CubeListBuilder.create().texOffs(0, 90).mirror()
                            .addBox(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F)
                            .texOffs(84, 0).mirror()
                            .addBox(-1.5F, -12.0F, -1.5F, 3.0F, 12.0F, 3.0F),
                    PartPose.offsetAndRotation(-7.8F, 3.0F, legZ[i], 0.0F, 0.0F, -FEMUR_Z));
            rightLeg.addOrReplaceChild("right_shin" + i,
                    CubeListBuilder.create().texOffs(16, 90).mirror()
                            .addBox(-2.25F, -1.75F, -2.25F, 4.5F, 3.5F, 4.5F)
                            .texOffs(96, 0).mirror()
                            .addBox(-2.0F, 0.0F, -2.0F, 4.0F, 20.0F, 4.0F)
                            .texOffs(112, 0).mirror()
                            .addBox(-1.5F, 19.0F, -1.5F, 3.0F, 12.0F, 3.0F)
                            .texOffs(112, 23).mirror()
                            .addBox(-1.0F, 30.5F, -1.0F, 2.0F, 6.0F, 2.0F),
                    PartPose.offsetAndRotation(0.0F, -11.0F, 0.0F, 0.0F, 0.0F, SHIN_Z));
        }

        // ---- Claw-hammer arms: upper arm + forearm + claw / spiked club ----
        PartDefinition leftArm = body.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(44, 24)
                        .addBox(-2.0F, -2.0F, -10.0F, 4.0F, 4.0F, 10.0F),
                PartPose.offsetAndRotation(7.0F, 2.0F, -5.8F, 0.45F, -0.35F, 0.0F));
        // The forearm hangs from z=-9.5, just inside the 10-long upper arm. The claw then hangs
        // 7.5 along the 8-long forearm, so the three segments chain end to end.
        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm",
                CubeListBuilder.create().texOffs(72, 24)
                        .addBox(-2.0F, -2.0F, -8.0F, 4.0F, 4.0F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, -9.5F, 0.35F, 0.15F, 0.0F));
        PartDefinition leftClaw = leftForearm.addOrReplaceChild("left_claw",
                CubeListBuilder.create().texOffs(52, 70)
                        .addBox(-3.0F, -3.5F, -12.0F, 6.0F, 7.0F, 12.0F),
                PartPose.offset(0.0F, 0.0F, -7.5F));
        // The thumb sits under the claw (y=3.5), giving the pincer its lower jaw.
        leftClaw.addOrReplaceChild("left_thumb", CubeListBuilder.create().texOffs(0, 72)
                        .addBox(-1.0F, 0.0F, -6.0F, 2.0F, 3.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, 3.5F, -5.0F, -0.2F, 0.0F, 0.0F));

        PartDefinition rightArm = body.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(44, 24).mirror()
                        .addBox(-2.0F, -2.0F, -10.0F, 4.0F, 4.0F, 10.0F),
                PartPose.offsetAndRotation(-7.0F, 2.0F, -5.8F, 0.45F, 0.35F, 0.0F));
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm",
                CubeListBuilder.create().texOffs(72, 24).mirror()
                        .addBox(-2.0F, -2.0F, -8.0F, 4.0F, 4.0F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, -9.5F, 0.35F, -0.15F, 0.0F));
        PartDefinition rightClaw = rightForearm.addOrReplaceChild("right_claw",
                CubeListBuilder.create().texOffs(88, 62)
                        .addBox(-3.5F, -3.5F, -9.0F, 7.0F, 7.0F, 9.0F),
                PartPose.offset(0.0F, 0.0F, -7.5F));
        // Three one-pixel spikes share one texture patch and differ only in pose, studding the
        // club's top and front.
        rightClaw.addOrReplaceChild("spike_a", CubeListBuilder.create().texOffs(16, 72)
                        .addBox(-0.5F, -3.0F, -0.5F, 1.0F, 3.0F, 1.0F),
                PartPose.offsetAndRotation(0.0F, -3.5F, -4.5F, 0.0F, 0.0F, 0.0F));
        rightClaw.addOrReplaceChild("spike_b", CubeListBuilder.create().texOffs(16, 72)
                        .addBox(-0.5F, -3.0F, -0.5F, 1.0F, 3.0F, 1.0F),
                PartPose.offsetAndRotation(-2.0F, -1.0F, -9.0F, -1.4F, 0.0F, 0.0F));
        rightClaw.addOrReplaceChild("spike_c", CubeListBuilder.create().texOffs(16, 72)
                        .addBox(-0.5F, -3.0F, -0.5F, 1.0F, 3.0F, 1.0F),
                PartPose.offsetAndRotation(2.0F, 0.0F, -6.0F, -0.5F, 0.0F, -0.9F));

        // Texture size must match the bound texture. Every texOffs above lies within these 128x128
        // pixels.
        return LayerDefinition.create(mesh, 128, 128);
    }

    /**
     * HierarchicalModel renders from this root, so the hidden crystal shell is skipped there.
     */
    @Override public ModelPart root() { return root; }

    /**
     * Draw the crystal shell (plating + exposed points) in the body's
     * transformed space. The shell is hidden during the normal model render
     * and is only made visible for the duration of this call.
     */
    public void renderCrystalShell(PoseStack poseStack, VertexConsumer buffer,
                                   int packedLight, int packedOverlay, int color) {
        // The shell is a child of body, so rendering it directly would skip body's transform.
        // Pushing, applying body's transform, then popping places it exactly where the normal
        // render would, including the dig bob, without leaking the transform to the caller.
        poseStack.pushPose();
        body.translateAndRotate(poseStack);
        // ModelPart.render does nothing for an invisible part, so visibility is switched on just
        // for this call.
        crystalShell.visible = true;
        crystalShell.render(poseStack, buffer, packedLight, packedOverlay, color);
        // Restored at once so the next normal render still skips the shell.
        crystalShell.visible = false;
        poseStack.popPose();
    }

    @Override
    public void prepareMobModel(VerminScavenger entity, float limbSwing,
                                float limbSwingAmount, float partialTick) {
        // The renderer calls this before setupAnim with the frame's partialTick, so the value is
        // interpolated between ticks.
        digAmount = entity.getDiggingAmount(partialTick);
    }

    @Override
    public void setupAnim(VerminScavenger entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // All terms below scale with d. At d=0 the dig poses vanish and every resting value equals
        // the baked pose.
        float d = digAmount;

        // ---- Body: idle breathing bob, dig sink-down, slow sway ----
        body.y = -8.0F + Mth.cos(ageInTicks * 0.06F) * 0.5F + 2.5F * d;
        // At d=1 the body sinks by 2.5 (y from -8 to -5.5, still plus or minus 0.5 from breathing)
        // and pitches 0.16 radians.
        body.xRot = 0.16F * d;
        body.zRot = Mth.cos(ageInTicks * 0.045F) * 0.02F;

        // ---- Legs: alternating tripod gait; dig braces the splay ----
        float speed = 0.6662F;
        for (int i = 0; i < 3; i++) {
            // Legs 0, 1 and 2 are offset by 0, 2.1 and 4.2 radians, so front to back they step in
            // sequence.
            float phase = i * 2.1F;
            float pl = limbSwing * speed + phase;
            // Adding pi puts each right leg in the opposite half of the cycle from its left
            // partner.
            float pr = pl + (float) Math.PI;
            // Digging cuts the stride to 1 - 0.8 = 20% at d=1, so legs barely swing while planted.
            float strideL = Mth.cos(pl) * 0.5F * limbSwingAmount * (1.0F - 0.8F * d);
            float strideR = Mth.cos(pr) * 0.5F * limbSwingAmount * (1.0F - 0.8F * d);
            // Knees lift only in the stride swing, scaled by walk speed.
            float liftL = Math.max(Mth.sin(pl), 0.0F) * 0.35F * limbSwingAmount;
            float liftR = Math.max(Mth.sin(pr), 0.0F) * 0.35F * limbSwingAmount;
            // At d=1 brace is 0.12, so a left thigh settles at 0.95 + 0.12 = 1.07 and its shin at
            // -0.77 - 0.072.
            float brace = 0.12F * d; // digging legs plant flat & wide
            leftLegs[i].xRot = strideL;
            leftLegs[i].zRot = FEMUR_Z - liftL + brace;
            // The shin bends 1.4 times as far as the thigh lifts, so the foot rises more than the
            // knee.
            leftShins[i].zRot = -SHIN_Z - liftL * 1.4F - brace * 0.6F;
            rightLegs[i].xRot = strideR;
            rightLegs[i].zRot = -FEMUR_Z + liftR - brace;
            rightShins[i].zRot = SHIN_Z + liftR * 1.4F + brace * 0.6F;
        }

        // ---- Abdomen: curls & wags, the stinger swings harder behind ----
        float abWag = Mth.cos(limbSwing * speed + (float) Math.PI / 2) * 0.08F * limbSwingAmount
                + Mth.sin(ageInTicks * 0.05F) * 0.03F;
        // The cos term runs a quarter cycle ahead of the legs' cos(limbSwing*speed). The slow sin
        // term keeps a small wag when idle.
        abdomen.yRot = abWag;
        // The tip's 1.5x wag is added to the abdomen's own wag, because the tip is its child.
        abdomenTip.yRot = abWag * 1.5F;
        // At d=0 these equal the baked poses (-0.2, -0.25). At d=1 they reach -0.5 and -0.4,
        // curling the tail further.
        abdomen.xRot = -0.2F - 0.3F * d;
        abdomenTip.xRot = -0.25F - 0.15F * d;

        // ---- Arms: sway, attack slam, hammering dig-fidget ----
        float sway = Mth.cos(limbSwing * speed) * 0.1F * limbSwingAmount
                + Mth.cos(ageInTicks * 0.07F) * 0.04F;
        // attackTime runs from 0 to 1 over a swing, so this rises from 0 to 1 at mid-swing and
        // back. At its peak both arms pitch 1.1 radians down together.
        float attackPhase = Mth.sin(this.attackTime * (float) Math.PI);
        float hammer = Mth.sin(ageInTicks * 0.55F);
        float hammerL = Math.max(hammer, 0.0F);
        // This is the opposite half of the same sine as hammerL, so at most one arm hammers at a
        // time.
        float hammerR = Math.max(Mth.sin(ageInTicks * 0.55F + (float) Math.PI), 0.0F);
        // Digging: the arms lower and hammer alternately.
        leftArm.xRot = 0.45F + sway - attackPhase * 1.1F + d * (-0.9F + hammerL * 1.15F);
        // At d=1 and no attack, the left arm's xRot swings between 0.45 - 0.9 = -0.45 and -0.45 +
        // 1.15 = 0.7 (plus sway). Sway is subtracted here, so the arms move opposite each other.
        rightArm.xRot = 0.45F - sway - attackPhase * 1.1F + d * (-0.9F + hammerR * 1.15F);
        // Starts from the baked ±0.35 yaw and narrows to ±0.2 at d=1, drawing both arms inward
        // while digging.
        leftArm.yRot = -0.35F + 0.15F * d;
        rightArm.yRot = 0.35F - 0.15F * d;
    }
}

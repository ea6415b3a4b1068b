/*
 * Defines a hostile mist-swimming mob with GeckoLib animations and melee attacks. Each AI step
 * turns its yaw a few degrees toward its horizontal direction of travel. A successful hit on the
 * server triggers the one-shot lunge animation. Two controllers run side by side: "move" picks
 * swim or idle from speed, and "attack" plays nothing until that trigger. Attributes and an extra
 * melee goal set its strength and pursuit.
 */
package com.drararia.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A hostile mist dweller that swims through the mist and attacks its target in melee,
 * playing a lunge animation on each successful hit.
 */
public class FungalPursuer extends MistDweller implements GeoEntity {
    /**
     * These strings must match animation keys in the entity's GeckoLib animation file. IDLE and
     * SWIM loop, while ATTACK plays once.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.fungal_pursuer.idle");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.fungal_pursuer.swim");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("animation.fungal_pursuer.attack");

    /**
     * Created per instance and returned by getAnimatableInstanceCache, where GeckoLib keeps this
     * entity's animation state.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public FungalPursuer(EntityType<? extends FlyingMob> type, Level level) {
        super(type, level);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Turn gradually toward the horizontal direction of movement.
        Vec3 v = getDeltaMovement();
        // The squared horizontal speed must exceed 0.0001, meaning 0.01 blocks per tick, because
        // atan2 of a near-zero vector gives an erratic angle.
        if (v.horizontalDistanceSqr() > 0.0001) {
            // Multiplying by 57.295776 turns radians into degrees. Negating matches Minecraft yaw:
            // moving toward +z gives 0 and toward +x gives -90.
            float targetYaw = -(float) Mth.atan2(v.x, v.z) * 57.295776F;
            // Turns at most 8 degrees per tick, so a half turn takes 23 ticks.
            float yaw = Mth.approachDegrees(getYRot(), targetYaw, 8f);
            setYRot(yaw);
            // Body and head share the yaw so the model faces one way.
            yBodyRot = yaw;
            yHeadRot = yaw;
        }
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hurt = super.doHurtTarget(target);
        // Triggered on the server only; GeckoLib forwards triggered animations to clients.
        if (hurt && !level().isClientSide) {
            triggerAnim("attack", "lunge");
        }
        return hurt;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "move", 5, this::moveController));
        // The base handler returns STOP, so this controller is silent until "lunge" is triggered.
        controllers.add(new AnimationController<>(this, "attack", 4, state -> PlayState.STOP)
                .triggerableAnim("lunge", ATTACK));
    }

    private PlayState moveController(AnimationState<FungalPursuer> state) {
        // The squared speed includes vertical motion, so any speed above about 0.032 blocks per
        // tick shows SWIM.
        return state.setAndContinue(getDeltaMovement().lengthSqr() > 1.0E-3 ? SWIM : IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.6D)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Added at priority 2, which beats higher numbers in the goal selector, and chases at 1.4
        // times base speed.
        goalSelector.addGoal(2, new MistMeleeAttackGoal(this, 1.4D));
    }

    // Reuses the vanilla glow squid sounds.
    @Override
    protected SoundEvent getAmbientSound() { return SoundEvents.GLOW_SQUID_AMBIENT; }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GLOW_SQUID_HURT; }

    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.GLOW_SQUID_DEATH; }
}

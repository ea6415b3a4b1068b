package com.drararia.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A small hostile mist dweller that never bites: it keeps its distance and charges a sonic blast
 * at its target, playing a blast animation at the start of each charge.
 */
public class MucusStalker extends MistDweller implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.mucus_stalker.idle");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.mucus_stalker.swim");
    private static final RawAnimation BLAST = RawAnimation.begin().thenPlay("animation.mucus_stalker.blast");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public MucusStalker(EntityType<? extends FlyingMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // No attack damage: the blast deals its own fixed damage, so the stalker never melees.
        // The follow range stays above the blast's 20-block reach so a target in range is kept.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.5D)
                .add(Attributes.FLYING_SPEED, 0.5D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Priority 2 sits under returning to the mist and avoiding roses, so a stalker stops
        // charging when either of those takes MOVE.
        goalSelector.addGoal(2, new SonicBlastGoal(this));
    }

    /**
     * Called by {@link SonicBlastGoal} once at the start of each charge.
     */
    public void triggerBlast() {
        // Triggered only on the server. GeckoLib forwards triggered animations to clients.
        if (!level().isClientSide) {
            // The controller name "attack" and the animation name "blast" must match those
            // registered in registerControllers.
            triggerAnim("attack", "blast");
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "move", 5, this::moveController));
        // The handler always returns STOP, so this controller plays only when "blast" is
        // triggered.
        controllers.add(new AnimationController<>(this, "attack", 4, state -> PlayState.STOP)
                .triggerableAnim("blast", BLAST));
    }

    private PlayState moveController(AnimationState<MucusStalker> state) {
        // The same swim threshold as the pursuer: a squared speed over 0.001.
        return state.setAndContinue(getDeltaMovement().lengthSqr() > 1.0E-3 ? SWIM : IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    // Reuses the vanilla slime sounds.
    @Override
    protected SoundEvent getAmbientSound() { return SoundEvents.SLIME_SQUISH_SMALL; }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.SLIME_HURT_SMALL; }

    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.SLIME_DEATH_SMALL; }
}

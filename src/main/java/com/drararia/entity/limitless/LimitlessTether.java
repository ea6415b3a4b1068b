/*
 * Holds a tether at a fixed depth, lets only players on the server hurt it, and removes it in a
 * burst once the figment's tether move is over or the tether dies. Once it is spawned, stand sets
 * its place and facing. After that, empty travel and zero movement keep it there. Every 20 ticks
 * it asks LimitlessArena for the figment and bursts if that figment is gone or on another move.
 * GeckoLib plays the rise animation once and then loops the hold animation.
 */
package com.drararia.entity.limitless;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A stationary tether raised during the figment's tether move. It holds still, takes
 * damage only from players, and bursts when the move ends or it dies. It is never saved
 * and drops nothing.
 */
public class LimitlessTether extends Mob implements Enemy, GeoEntity {
    /**
     * The tether is placed this far below y = -288.
     */
    public static final float HEIGHT = 4.2F;

    /**
     * The GeckoLib animation state for this entity, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public LimitlessTether(EntityType<? extends LimitlessTether> type, Level level) {
        super(type, level);
        // No physics and no gravity, together with the empty travel below, keep the tether at the
        // height stand gives it.
        noPhysics = true;
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 70.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    /**
     * Places the tether at (x, z) with a random facing.
     */
    void stand(double x, double z) {
        // With HEIGHT at 4.2 the tether stands at y = -292.2; pitch is always 0.
        moveTo(x, -288.0 - HEIGHT, z, random.nextFloat() * 360.0F, 0.0F);
        yBodyRot = yHeadRot = getYRot();
    }

    @Override
    public void travel(Vec3 input) {
    }

    @Override
    protected void customServerAiStep() {
        /* Held in place; bursts once the figment is gone or no longer on the tether move. */
        setDeltaMovement(Vec3.ZERO);
        // The figment is looked up once a second rather than every tick.
        if (tickCount % 20 == 0) {
            FigmentOfTheLimitless figment = LimitlessArena.figment(level());
            // A null figment means none was found, and that ends the tether just as a move change
            // does.
            if (figment == null || figment.getMove() != FigmentOfTheLimitless.Move.TETHERS) {
                burst();
            }
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        /* Only players can damage it, each hit capped at 30 and without invulnerability frames. */
        if (level().isClientSide || !(source.getEntity() instanceof Player)) {
            // Returning false here means the hit has no effect at all, including damage from the
            // environment.
            return false;
        }
        // Resetting invulnerability lets several players' hits land in the same tick; a 45 damage
        // hit is cut to 30, so 70 health takes at least three hits.
        invulnerableTime = 0;
        return super.hurt(source, Math.min(amount, 30.0F));
    }

    @Override
    public void kill() {
        // A kill command removes the tether at once, with no burst and no death handling.
        discard();
    }

    /**
     * Removes the tether in a burst of particles and sound instead of a death animation.
     */
    void burst() {
        // The isRemoved check stops a second burst when both the figment check and tickDeath reach
        // this method.
        if (!(level() instanceof ServerLevel level) || isRemoved()) {
            return;
        }
        level.sendParticles(ParticleTypes.SQUID_INK, getX(), getY() + 2.0, getZ(), 50,
                0.5, 1.4, 0.5, 0.2);
        level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 2.0, getZ(), 30,
                0.4, 1.2, 0.4, 0.12);
        level.playSound(null, blockPosition(), SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.HOSTILE, 4.0F, 0.5F);
        // KILLED removes the entity right away, so a dying tether never plays the usual fall-over
        // death.
        remove(Entity.RemovalReason.KILLED);
    }

    @Override
    protected void tickDeath() {
        // The burst happens on the first death tick instead of after the normal death delay.
        burst();
    }

    @Override
    protected boolean shouldDropLoot() {
        return false;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        return false;
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void pushEntities() {
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public void checkDespawn() {
    }

    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.AMETHYST_BLOCK_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.AMETHYST_CLUSTER_BREAK;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        RawAnimation hold = RawAnimation.begin()
                .thenPlay("animation.limitless_tether.rise")
                .thenLoop("animation.limitless_tether.hold");
        // A transition of 0 means the animation starts at once, without blending from the previous
        // one.
        controllers.add(new AnimationController<>(this, "base", 0, state -> state.setAndContinue(hold)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}

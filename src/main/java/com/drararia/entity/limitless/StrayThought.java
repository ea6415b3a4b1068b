/*
 * Runs a flying minion entirely from the server AI step: each tick it either keeps fading away or
 * steers toward the nearest eligible player and bites on contact. customServerAiStep only adds a
 * small push to the current velocity, and travel then applies that velocity and damps it, so the
 * two methods share the movement state. A recall, started when LimitlessArena reports no figment,
 * sinks the thought faster each tick and then discards it. Thoughts are never saved, never despawn
 * on their own, drop no loot and vanish at once on death.
 */
package com.drararia.entity.limitless;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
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
 * Small flying minions that weave toward the nearest player and bite them.
 * They fade away once no figment is left.
 */
public class StrayThought extends Mob implements Enemy, GeoEntity {

    /**
     * Per-instance GeckoLib animation cache, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counts down on every active AI tick, even with no prey, so it can go below zero; a bite is
     * allowed at 0 or less and resets it to 28.
     */
    private int bite;        // cooldown between bites
    /**
     * Zero while active; recall() sets it to 1 and the AI step raises it by one per tick until the
     * thought is discarded.
     */
    private int recalled;    // > 0: ticks spent fading away
    /**
     * Fixed at construction so thoughts spawned together weave out of step with one another.
     */
    private final float turn; // per-thought random phase

    public StrayThought(EntityType<? extends StrayThought> type, Level level) {
        super(type, level);
        // Vertical motion comes only from the AI step's steering and sinking.
        this.setNoGravity(true);
        // A random phase in [0, 2π), added to the weave clock.
        this.turn = this.random.nextFloat() * Mth.TWO_PI;
    }

    /**
     * prey() searches with its own hard-coded 64-block radius rather than reading FOLLOW_RANGE;
     * ATTACK_DAMAGE is read at each bite.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 18.0)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FLYING_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    /** Starts fading away; the thought is discarded shortly after. */
    void recall() {
        // Calling it again during a fade restarts the count at 1.
        this.recalled = 1;
    }

    /**
     * The travel input is ignored. With the steady 0.036 push added each tick, speed settles where
     * v = 0.9·(v + 0.036), about 0.32 blocks per tick after damping.
     */
    @Override
    public void travel(Vec3 input) {
        // Moves on its own momentum, damped by a fixed factor each tick; server side only.
        if (!this.level().isClientSide) {
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9));
        }
    }

    @Override
    protected void customServerAiStep() {
        // Server AI only runs on a server level, which makes this cast hold.
        ServerLevel level = (ServerLevel) this.level();
        if (this.recalled > 0) {
            // Sinking away, faster each tick, then gone.
            this.setDeltaMovement(0.0, -0.05 * this.recalled, 0.0);
            level.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 0.5, this.getZ(),
                    1, 0.2, 0.2, 0.2, 0.02);
            // Pre-increment: the tick that starts at 40 reaches 41 and discards, giving 40 fading
            // ticks.
            if (++this.recalled > 40) {
                this.discard();
            }
            return;
        }
        // No figment left in this level: fade away.
        if (this.tickCount % 20 == 0 && LimitlessArena.figment(level) == null) {
            recall();
            return;
        }
        this.bite--;
        var prey = prey(level);
        if (prey == null) {
            // The old velocity is still damped by travel, so the thought coasts to a stop.
            return; // nothing nearby: drift in place
        }

        // Swim toward the prey through the air — straight, with a lazy weave.
        Vec3 toPrey = prey.getBoundingBox().getCenter().subtract(this.getBoundingBox().getCenter());
        double distance = toPrey.length();
        // Advances 0.11 radians per tick, so one weave cycle takes about 57 ticks.
        double t = this.tickCount * 0.11 + this.turn;
        // Rotating (x, z) by 90° gives a horizontal direction across the line to the prey, swung
        // from side to side by up to 0.7.
        Vec3 weave = new Vec3(-toPrey.z, 0.0, toPrey.x).normalize().scale(Math.sin(t) * 0.7);
        // Within 3 blocks the weave and bob are dropped so it closes straight in. The sum is
        // renormalized, so steer is always a unit vector.
        Vec3 steer = toPrey.normalize().add(distance > 3.0
                ? weave.add(0.0, Math.cos(t * 1.3) * 0.35, 0.0) : Vec3.ZERO).normalize();
        // While the bite is cooling down and the prey is within 5 blocks, it backs off at 0.012;
        // otherwise it pushes forward at 0.036.
        Vec3 drift = this.getDeltaMovement().add(steer.scale(this.bite > 0 && distance < 5.0 ? -0.012 : 0.036));
        this.setDeltaMovement(drift);
        // atan2 gives the angle from +X; subtracting 90 turns it into yaw, where 0 faces +Z.
        // Turning is capped at 18° per tick.
        float yaw = (float) Math.toDegrees(Math.atan2(toPrey.z, toPrey.x)) - 90.0F;
        this.setYRot(Mth.approachDegrees(this.getYRot(), yaw, 18.0F));
        this.yBodyRot = this.yHeadRot = this.getYRot();

        // Contact means its box, grown by 0.4 on each side, overlaps the prey's box.
        if (this.bite <= 0 && this.getBoundingBox().inflate(0.4).intersects(prey.getBoundingBox())) {
            this.bite = 28;
            prey.hurt(this.damageSources().mobAttack(this), (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE));
            this.playSound(SoundEvents.PHANTOM_BITE, 1.0F, 1.4F);
            // Replaces the velocity outright with 0.4 away from the prey.
            this.setDeltaMovement(toPrey.normalize().scale(-0.4)); // dart off after the bite
        }
    }

    /**
     * The nearest living player in the level that is in neither creative nor spectator mode and
     * strictly within 64 blocks; null if none. On equal distances the player listed first wins.
     */
    @Nullable
    private Player prey(ServerLevel level) {
        Player best = null;
        double bestDist = 64.0 * 64.0;
        for (Player player : level.players()) {
            double d = player.distanceToSqr(this);
            if (player.isAlive() && !player.isCreative() && !player.isSpectator() && d < bestDist) {
                bestDist = d;
                best = player;
            }
        }
        return best;
    }

    /**
     * Checks the causing entity, not the direct one, so a projectile fired by a figment is also
     * ignored.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Immune to damage caused by the figment itself.
        if (source.getEntity() instanceof FigmentOfTheLimitless) {
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    protected void tickDeath() {
        // Skips the usual death countdown: on the first server death tick it bursts into particles
        // and is removed. The client does nothing here.
        if (this.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SQUID_INK, this.getX(), this.getY() + 0.5, this.getZ(),
                    16, 0.3, 0.3, 0.3, 0.12);
            level.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 0.5, this.getZ(),
                    6, 0.2, 0.2, 0.2, 0.06);
            this.remove(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    protected boolean shouldDropLoot() {
        return false;
    }

    /**
     * Never written to disk, so thoughts do not survive a chunk unload or a restart.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public void checkDespawn() {
        // never despawns on its own
    }

    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        // drifts
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.PHANTOM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.AMETHYST_BLOCK_CHIME;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.PHANTOM_AMBIENT;
    }

    @Override
    public float getVoicePitch() {
        return 1.5F;
    }

    // ---- animation ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One looping idle animation, always played, with a 4-tick blend into it.
        RawAnimation idle = RawAnimation.begin().thenLoop("animation.stray_thought.drift");
        controllers.add(new AnimationController<>(this, "base", 4, state -> state.setAndContinue(idle)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}

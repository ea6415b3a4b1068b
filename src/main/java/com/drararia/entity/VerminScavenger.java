/*
 * Ground mob with a GeckoLib model that stays in the mist, fights in melee and targets whatever
 * hurts it or any ember vermin it sees. With no target, it occasionally scans for infested ore,
 * walks to it, raps on it three times and lets OreInfestation.pop release a vermin, which it then
 * targets. The goal sets a synced digging flag. Each tick, that flag eases diggingAmount toward 0
 * or 1, and it also switches the dig animation on or off. A landed melee hit triggers the crush
 * animation.
 */
package com.drararia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Vermin Scavenger: a heavy crab that hunts ember vermin and raps on infested ore to flush
 * them out, with a synced digging state driving its dig animation.
 */
public class VerminScavenger extends PathfinderMob implements GeoEntity {

    /**
     * Synced so client-side animation controllers and getDiggingAmount see the flag that the
     * server-side goal sets.
     */
    private static final EntityDataAccessor<Boolean> DATA_DIGGING =
            SynchedEntityData.defineId(VerminScavenger.class, EntityDataSerializers.BOOLEAN);

    /** 0 = not digging, 1 = fully digging; eased per tick. */
    private float diggingAmount;
    /**
     * diggingAmount from the previous tick, kept so getDiggingAmount can interpolate within a
     * tick.
     */
    private float diggingAmountO;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.vermin_scavenger.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.vermin_scavenger.walk");
    private static final RawAnimation DIG = RawAnimation.begin().thenLoop("animation.vermin_scavenger.dig");
    private static final RawAnimation CRUSH = RawAnimation.begin().thenPlay("animation.vermin_scavenger.crush");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public VerminScavenger(EntityType<? extends VerminScavenger> type, Level level) {
        super(type, level);
        this.xpReward = 6;
        this.setPathfindingMalus(PathType.WATER, -1f); // never paths through water
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_DIGGING, false);
    }

    public boolean isDigging() {
        return entityData.get(DATA_DIGGING);
    }

    /**
     * Set only by RapOnOreGoal: true while the crab is within reach of its ore, false when it
     * walks or the goal stops.
     */
    void setDigging(boolean digging) {
        entityData.set(DATA_DIGGING, digging);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // STEP_HEIGHT 3.0 lets it step up rises of up to three blocks while walking.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.STEP_HEIGHT, 3.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Staying in mist comes before melee, and melee before rapping, so a
        // target picked up mid-rap takes over the MOVE and LOOK flags.
        this.goalSelector.addGoal(1, new MistSunburn.StayInMistGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.25, true));
        this.goalSelector.addGoal(3, new RapOnOreGoal(this));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Hunts ember vermin on sight
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, EmberVermin.class, 10, true, false, null));
    }

    @Override
    public boolean checkSpawnObstruction(LevelReader level) {
        // Only checks that no other entity's collision box blocks the spawn box.
        return level.isUnobstructed(this);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        MistSunburn.tick(this);
    }

    @Override
    public void tick() {
        super.tick();
        diggingAmountO = diggingAmount;
        // Steps of 0.12 per tick: starting from 0, eight steps give 0.96 and the ninth is clamped
        // to 1. Falling back takes nine ticks the same way.
        diggingAmount = Mth.clamp(diggingAmount + (isDigging() ? 0.12f : -0.12f), 0f, 1f);
    }

    public float getDiggingAmount(float partialTick) {
        // partialTick 0 gives last tick's value and 1 gives the current one. For example, 0.5
        // between 0.36 and 0.48 gives 0.42.
        return Mth.lerp(partialTick, diggingAmountO, diggingAmount);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.SPIDER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SPIDER_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.SPIDER_STEP, 0.2f, 0.7f);
    }

    @Override
    public float getVoicePitch() {
        return 0.6f;
    }

    /**
     * While idle, seeks the nearest infested ore within 10 blocks, raps on it three times and
     * pops the vermin out, then targets it. Ore it fails to reach in time is skipped for a while.
     */
    static class RapOnOreGoal extends Goal {

        /**
         * The scan box reaches 10 blocks each way horizontally but only 4 up and down, covering 21
         * × 9 × 21 positions.
         */
        private static final int SCAN_RADIUS = 10;
        private static final int RAPS_TO_POP = 3;
        /**
         * With three raps at 14 ticks each, a pop takes 42 ticks of standing in reach.
         */
        private static final int TICKS_PER_RAP = 14;
        private static final int REPATH = 20;

        private final VerminScavenger crab;
        private BlockPos orePos;
        private int rapTimer;
        private int raps;
        private int repathDelay;
        private int giveUpTicks;
        // Ore given up on after failing to reach it; skipped until blacklistTicks runs out.
        private BlockPos blacklistedPos;
        /**
         * Counted down only inside canUse, so the skip lasts 1200 canUse calls rather than a fixed
         * span of game time.
         */
        private int blacklistTicks;

        RapOnOreGoal(VerminScavenger crab) {
            this.crab = crab;
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Reaching zero clears the skipped ore, so it can be chosen again.
            if (blacklistTicks > 0) {
                blacklistTicks--;
                if (blacklistTicks == 0) {
                    blacklistedPos = null;
                }
            }
            // Only while it has no target, and only occasionally, since the scan is costly
            if (crab.getTarget() != null || crab.getRandom().nextInt(reducedTickDelay(40)) != 0
                    || !(crab.level() instanceof ServerLevel level)) {
                return false;
            }
            // Reached only on a random 1-in-reducedTickDelay(40) poll with no target. It picks the
            // closest infested ore or returns null.
            orePos = findInfestedOre(level);
            return orePos != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends once a target appears, orePos is cleared by a pop or by giving up, or the ore
            // is broken or popped by something else.
            return orePos != null && crab.getTarget() == null
                    && crab.level() instanceof ServerLevel level && OreInfestation.isInfested(level, orePos);
        }

        @Override
        public void start() {
            raps = 0;
            rapTimer = 0;
            repathDelay = 0;
            // Because requiresUpdateEveryTick is true, adjustedTickDelay returns 300 unchanged.
            giveUpTicks = adjustedTickDelay(300); // give up after ~15s of walking
            moveToOre();
        }

        @Override
        public void stop() {
            orePos = null;
            crab.setDigging(false);
            crab.getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            if (orePos == null || !(crab.level() instanceof ServerLevel level)) {
                return;
            }
            crab.getLookControl().setLookAt(orePos.getX() + 0.5, orePos.getY() + 0.5, orePos.getZ() + 0.5);
            // A squared distance of 12 is about 3.46 blocks from the ore's centre. Inside it the
            // crab stops and raps; outside it walks.
            if (orePos.distToCenterSqr(crab.position()) <= 12.0) {
                crab.getNavigation().stop();
                crab.setDigging(true);
                // rapTimer is not reset when the crab leaves reach, so the first rap after
                // returning can come sooner.
                if (++rapTimer >= TICKS_PER_RAP) {
                    rapTimer = 0;
                    rap(level);
                }
            } else {
                crab.setDigging(false);
                // Counts down only while out of reach, so time spent rapping never counts toward
                // giving up.
                if (--giveUpTicks <= 0) {
                    blacklistedPos = orePos;
                    // Clearing orePos makes canContinueToUse false and ends the goal.
                    // findInfestedOre then skips this ore until the skip runs out.
                    blacklistTicks = 1200;
                    orePos = null;
                    return;
                }
                // repathDelay counts down only on ticks where navigation has finished short of the
                // ore. It starts at 0, so the first retry is immediate and later ones come every
                // 20 such ticks.
                if (crab.getNavigation().isDone() && --repathDelay <= 0) {
                    repathDelay = REPATH;
                    moveToOre();
                }
            }
        }

        private void rap(ServerLevel level) {
            BlockState state = level.getBlockState(orePos);
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                    orePos.getX() + 0.5, orePos.getY() + 0.5, orePos.getZ() + 0.5, 5, 0.25, 0.25, 0.25, 0.02);
            level.playSound(null, orePos, state.getSoundType().getHitSound(), SoundSource.NEUTRAL, 0.8f, 0.6f);
            // The third rap pops with no aggro target and blockRemoved false, so the vermin
            // appears on a free side and the ore is marked popped.
            if (++raps >= RAPS_TO_POP) {
                crab.swing(InteractionHand.MAIN_HAND);
                EmberVermin vermin = OreInfestation.pop(level, orePos, null, false);
                // pop returns null when no side is free or the entity could not be created. orePos
                // is cleared either way, and an unpopped ore stays infested and can be found
                // again.
                if (vermin != null) {
                    crab.setTarget(vermin);
                }
                orePos = null;
            }
        }

        private void moveToOre() {
            crab.getNavigation().moveTo(orePos.getX() + 0.5, orePos.getY() + 0.5, orePos.getZ() + 0.5, 1.15);
        }

        private BlockPos findInfestedOre(ServerLevel level) {
            BlockPos base = crab.blockPosition();
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            for (BlockPos pos : BlockPos.betweenClosed(base.offset(-SCAN_RADIUS, -4, -SCAN_RADIUS),
                    base.offset(SCAN_RADIUS, 4, SCAN_RADIUS))) {
                // With no skipped ore, blacklistedPos is null and equals is simply false.
                if (pos.equals(blacklistedPos) || !OreInfestation.isInfested(level, pos)) {
                    continue;
                }
                // Squared distance from the crab's block. On a tie the position found first is
                // kept.
                double d = pos.distSqr(base);
                if (d < bestDist) {
                    bestDist = d;
                    // betweenClosed reuses one mutable position while iterating, so the best one
                    // must be copied.
                    best = pos.immutable();
                }
            }
            return best;
        }
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hurt = super.doHurtTarget(target);
        // Triggered animations are started from the server side, so the trigger is skipped on the
        // client.
        if (hurt && !level().isClientSide) {
            triggerAnim("attack", "crush");
        }
        return hurt;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Walk plays only while moving and not digging. Every other state falls back to idle.
        controllers.add(new AnimationController<>(this, "move", 5,
                state -> state.setAndContinue(state.isMoving() && !isDigging() ? WALK : IDLE)));
        controllers.add(new AnimationController<>(this, "dig", 6,
                state -> isDigging() ? state.setAndContinue(DIG) : PlayState.STOP));
        // This controller stays stopped until doHurtTarget triggers crush, which plays once.
        controllers.add(new AnimationController<>(this, "attack", 2, state -> PlayState.STOP)
                .triggerableAnim("crush", CRUSH));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}

package com.drararia.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Ember Vermin: a small glowing insect living in infested ore of the Mist Seas. Forced out of
 * its ore it attacks in a short burst of anger; once calm it crawls back into a nearby emptied
 * ore, which then counts as infested again.
 */
public class EmberVermin extends Monster implements GeoEntity {
    /** Length of the burst of anger after leaving an ore: 300 ticks, 15 seconds. */
    private static final int ANGER_TICKS = 300;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.ember_vermin.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.ember_vermin.walk");
    private static final RawAnimation BITE = RawAnimation.begin().thenPlay("animation.ember_vermin.bite");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Server ticks of anger left; 0 means calm. */
    private int angerTicks;

    public EmberVermin(EntityType<? extends EmberVermin> type, Level level) {
        super(type, level);
        this.xpReward = 3;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Frail and quick: two hits from most weapons, and faster than a walking player.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 2.0)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /**
     * Starts the burst of anger a vermin has when it is forced out of its ore. While angry it
     * hunts the nearest player, and it will not hide again until calm.
     */
    public void spawnAnger() {
        angerTicks = ANGER_TICKS;
    }

    public boolean isAngry() {
        return angerTicks > 0;
    }

    @Override
    protected void registerGoals() {
        // Staying in mist outranks everything; biting at 2 outranks hiding at 3, so a vermin with
        // a target fights before it hides.
        this.goalSelector.addGoal(1, new MistSunburn.StayInMistGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false));
        this.goalSelector.addGoal(3, new HideInOreGoal(this));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Players are only sought while angry; a calm vermin ignores them until hurt.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                living -> isAngry()));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        MistSunburn.tick(this);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (angerTicks > 0 && --angerTicks == 0) {
            // Calming down drops a player it was only angry at, but not one that hurt it.
            if (getTarget() instanceof Player && getLastHurtByMob() != getTarget()) {
                setTarget(null);
            }
        }
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hurt = super.doHurtTarget(target);
        // The bite animation is triggered only from the server side, on a landed hit.
        if (hurt && !level().isClientSide) {
            triggerAnim("attack", "bite");
        }
        return hurt;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.SILVERFISH_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.SILVERFISH_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SILVERFISH_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.SILVERFISH_STEP, 0.15f, 1.0f);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Anger", angerTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        angerTicks = tag.getInt("Anger");
    }

    /**
     * While calm and without a target, looks for a nearby ore whose vermin has already been
     * popped, walks to it and disappears into it, re-arming the ore so breaking it releases a
     * vermin again.
     */
    static class HideInOreGoal extends Goal {
        private static final int SCAN_RADIUS = 6;
        /** Give up after about 10 seconds of walking. */
        private static final int GIVE_UP = 200;

        private final EmberVermin vermin;
        private BlockPos orePos;
        private int giveUpTicks;

        HideInOreGoal(EmberVermin vermin) {
            this.vermin = vermin;
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Only occasionally, since the scan checks 13 × 7 × 13 = 1183 positions.
            if (vermin.isAngry() || vermin.getTarget() != null
                    || vermin.getRandom().nextInt(reducedTickDelay(60)) != 0
                    || !(vermin.level() instanceof ServerLevel level)) {
                return false;
            }
            orePos = findEmptiedOre(level);
            return orePos != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Another vermin may have taken the ore, or it may have been mined meanwhile.
            return orePos != null && giveUpTicks > 0 && !vermin.isAngry() && vermin.getTarget() == null
                    && vermin.level() instanceof ServerLevel level && OreInfestation.canHideIn(level, orePos);
        }

        @Override
        public void start() {
            giveUpTicks = adjustedTickDelay(GIVE_UP);
            vermin.getNavigation().moveTo(orePos.getX() + 0.5, orePos.getY() + 0.5, orePos.getZ() + 0.5, 1.0);
        }

        @Override
        public void stop() {
            orePos = null;
            vermin.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (orePos == null || !(vermin.level() instanceof ServerLevel level)) {
                return;
            }
            giveUpTicks--;
            // Within about 1.6 blocks of the ore centre (squared distance 2.5) it can crawl in.
            if (orePos.distToCenterSqr(vermin.position()) > 2.5) {
                if (vermin.getNavigation().isDone()) {
                    vermin.getNavigation().moveTo(orePos.getX() + 0.5, orePos.getY() + 0.5, orePos.getZ() + 0.5, 1.0);
                }
                return;
            }
            // The ore counts as infested again, so the vermin is not lost: the next break or rap
            // releases a new one.
            OreInfestation.rearm(level, orePos);
            level.playSound(null, orePos, SoundEvents.SILVERFISH_STEP, SoundSource.HOSTILE, 0.6f, 1.2f);
            vermin.discard();
            orePos = null;
        }

        private BlockPos findEmptiedOre(ServerLevel level) {
            BlockPos base = vermin.blockPosition();
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            for (BlockPos pos : BlockPos.betweenClosed(base.offset(-SCAN_RADIUS, -3, -SCAN_RADIUS),
                    base.offset(SCAN_RADIUS, 3, SCAN_RADIUS))) {
                if (!OreInfestation.canHideIn(level, pos)) {
                    continue;
                }
                double d = pos.distSqr(base);
                // Strict comparison keeps the first position found among equally near ores.
                if (d < bestDist) {
                    bestDist = d;
                    // betweenClosed reuses one mutable position, so the kept one must be copied.
                    best = pos.immutable();
                }
            }
            return best;
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "move", 5,
                state -> state.setAndContinue(state.isMoving() ? WALK : IDLE)));
        // Returns STOP on its own, so this controller plays only when the bite is triggered.
        controllers.add(new AnimationController<>(this, "attack", 2, state -> PlayState.STOP)
                .triggerableAnim("bite", BITE));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}

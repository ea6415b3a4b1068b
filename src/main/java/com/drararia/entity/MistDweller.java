package com.drararia.entity;

import com.drararia.effects.DraraRiaEffects;
import com.drararia.fog.MistFog;
import com.drararia.item.DraraRiaItems;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A flying hostile mob that lives in the mist.
 *
 * <p>It stays in the mist, takes damage after spending too long outside it, and
 * keeps away from players carrying a purified rose.
 */
public abstract class MistDweller extends FlyingMob implements Enemy {
    /** Ticks outside the mist before drying damage starts. */
    private static final int OUT_OF_MIST_GRACE = 60;

    /**
     * Consecutive server ticks outside the mist. Any tick in the mist resets it to 0.
     */
    private int outOfMistTicks;

    protected MistDweller(EntityType<? extends FlyingMob> type, Level level) {
        super(type, level);
        // Turns at most 20 degrees per step and hovers instead of falling when idle.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.xpReward = 5;
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        return nav;
    }

    /**
     * Acceleration used by travel for free flight. Subclasses may override it.
     */
    protected float getFlyingAccel() {
        return 0.02F;
    }

    @Override
    public void travel(Vec3 travelVector) {
        // Movement not simulated on this side is left to the default code.
        if (!isControlledByLocalInstance()) {
            super.travel(travelVector);
            return;
        }

        // On the ground or in a fluid, vanilla movement applies.
        if (onGround() || isInWater() || isInLava()) {
            super.travel(travelVector);
            return;
        }

        moveRelative(getFlyingAccel(), travelVector);
        move(MoverType.SELF, getDeltaMovement());
        // No gravity is added here. Drag alone slows the mob: 0.2 becomes 0.182 next tick.
        setDeltaMovement(getDeltaMovement().scale(0.91));
        calculateEntityAnimation(false);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Runs on both sides, before the client returns.
        MistSunburn.tick(this);

        if (level().isClientSide) {
            return;
        }

        if (isMist(blockPosition())) {
            outOfMistTicks = 0;
            return;
        }

        // Counting from 1, the first hit lands at tick 80, then at 100, 120 and so on. That is one
        // damage per second after about four seconds outside.
        if (++outOfMistTicks > OUT_OF_MIST_GRACE && outOfMistTicks % 20 == 0) {
            hurt(damageSources().dryOut(), 1.0F);
        }
    }

    @Override
    protected void registerGoals() {
        // Returning outranks avoiding, which outranks wandering. All three claim MOVE, so only one
        // runs at a time.
        goalSelector.addGoal(0, new ReturnToMistGoal(this));
        goalSelector.addGoal(1, new AvoidRoseGoal(this));
        goalSelector.addGoal(6, new MistWanderGoal(this));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new MistTargetGoal(this));
    }

    public boolean isMist(BlockPos pos) {
        return MistFog.isMistAt(level(), pos);
    }

    public boolean isDenseMist(BlockPos pos) {
        return MistFog.isDenseMistAt(level(), pos);
    }

    /**
     * Entities of a fog-immune type or under fog resistance are ignored by the mist's mobs.
     */
    static boolean isFogImmune(LivingEntity entity) {
        return entity.getType().is(DraraRiaEffects.FOG_IMMUNE) || entity.hasEffect(DraraRiaEffects.FOG_RESISTANCE);
    }

    /**
     * A purified rose anywhere in a player's inventory counts.
     */
    static boolean carriesPurifiedRose(LivingEntity entity) {
        return entity instanceof Player player && player.getInventory().hasAnyMatching(stack -> stack.is(DraraRiaItems.PURIFIED_ROSE.get()));
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    /**
     * Only checks that nothing collides with the mob.
     */
    public boolean checkSpawnObstruction(LevelReader level) {
        return level.isUnobstructed(this);
    }

    /**
     * Targets any living entity that is neither fog-immune nor carrying a purified
     * rose, searching further vertically than usual.
     */
    static class MistTargetGoal extends NearestAttackableTargetGoal<LivingEntity> {
        MistTargetGoal(MistDweller mob) {
            // Target check interval 20, line of sight required, reachability not required.
            super(mob, LivingEntity.class, 20, true, false, living -> !isFogImmune(living) && !carriesPurifiedRose(living));
        }

        @Override
        protected AABB getTargetSearchArea(double range) {
            // Vertical half-size is always 24, whatever the horizontal range.
            return mob.getBoundingBox().inflate(range, 24.0D, range);
        }
    }

    /**
     * Moves away from the nearest player carrying a purified rose, preferring
     * spots that are still in the mist.
     */
    static class AvoidRoseGoal extends Goal {
        /**
         * Fleeing starts within 26 blocks but continues out to 34 (1156 = 34 squared), so it does
         * not flicker at the edge.
         */
        private static final double DETECT = 26.0D;
        private final MistDweller mob;
        private Player threat;

        AvoidRoseGoal(MistDweller mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            threat = nearestRoseCarrier();
            return threat != null;
        }

        @Override
        public boolean canContinueToUse() {
            return threat != null && threat.isAlive() && carriesPurifiedRose(threat) && mob.distanceToSqr(threat) < 1156.0D;
        }

        @Override
        public void stop() {
            threat = null;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticked every tick so looking and re-planning react without delay.
            return true;
        }

        @Override
        public void tick() {
            if (threat == null) {
                return;
            }

            mob.getLookControl().setLookAt(threat);
            // A new flee point is chosen only after the previous path ends.
            if (!mob.getNavigation().isDone()) {
                return;
            }

            fleeStep();
        }

        private void fleeStep() {
            // This is zero when the mob sits exactly on the threat, leaving only the jitter.
            Vec3 away = mob.position().subtract(threat.position()).normalize();

            // Try a few jittered points away from the threat, slightly biased downward,
            // and take the first one that is in the mist.
            for (int attempt = 0; attempt < 8; attempt++) {
                double dist = 14.0D + mob.getRandom().nextInt(10);
                // Distance is 14 to 23 blocks. Jitter is up to 3 sideways and from -3 to +1
                // vertically.
                Vec3 cand = mob.position().add(away.scale(dist)).add((mob.getRandom().nextDouble() - 0.5D) * 6.0D, (mob.getRandom().nextDouble() - 0.5D) * 4.0D - 1.0D, (mob.getRandom().nextDouble() - 0.5D) * 6.0D);
                if (mob.isMist(BlockPos.containing(cand))) {
                    mob.getNavigation().moveTo(cand.x, cand.y, cand.z, 1.6D);
                    return;
                }
            }

            // No mist found: move a short way directly away and slightly down.
            Vec3 dest = mob.position().add(away.scale(8.0D)).add(0.0D, -1.0D, 0.0D);
            // This uses the move control directly, skipping pathfinding.
            mob.getMoveControl().setWantedPosition(dest.x, dest.y, dest.z, 1.6D);
        }

        private Player nearestRoseCarrier() {
            Player best = null;
            // Starting at DETECT squared means only players closer than 26 count. On a tie the
            // first player found is kept.
            double bestDist = DETECT * DETECT;
            for (Player p : mob.level().players()) {
                if (!carriesPurifiedRose(p)) {
                    continue;
                }
                double d = mob.distanceToSqr(p);
                if (d < bestDist) {
                    bestDist = d;
                    best = p;
                }
            }
            return best;
        }
    }

    /**
     * Heads back into the mist whenever the mob is outside it.
     */
    static class ReturnToMistGoal extends Goal {
        private final MistDweller mob;

        ReturnToMistGoal(MistDweller mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return !mob.isMist(mob.blockPosition());
        }

        @Override
        public boolean canContinueToUse() {
            return !mob.isMist(mob.blockPosition());
        }

        @Override
        public void start() {
            steerToMist();
        }

        @Override
        public void tick() {
            // Pick a new destination once the current path is finished.
            if (mob.getNavigation().isDone()) {
                steerToMist();
            }
        }

        /**
         * Paths to the nearest mist cell found nearby, or sinks if there is none.
         */
        private void steerToMist() {
            BlockPos mist = findNearestMist();
            if (mist != null) {
                mob.getNavigation().moveTo(mist.getX() + 0.5D, mist.getY() + 0.5D, mist.getZ() + 0.5D, 1.3D);
                return;
            }

            // Nothing nearby: head straight down.
            mob.getMoveControl().setWantedPosition(mob.getX(), mob.getY() - 4.0D, mob.getZ(), 1.3D);
        }

        private BlockPos findNearestMist() {
            // Nine samples per axis gives 729 checks per call. Odd offsets are never tested, so
            // mist only there is not found.
            BlockPos base = mob.blockPosition();
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            // Coarse grid search, every second block within 8 in each direction.
            for (int dx = -8; dx <= 8; dx += 2) {
                for (int dy = -8; dy <= 8; dy += 2) {
                    for (int dz = -8; dz <= 8; dz += 2) {
                        BlockPos p = base.offset(dx, dy, dz);
                        if (mob.isMist(p)) {
                            // On a tie the first cell found is kept.
                            double d = p.distSqr(base);
                            if (d < bestDist) {
                                bestDist = d;
                                best = p;
                            }
                        }
                    }
                }
            }
            return best;
        }
    }

    /**
     * Occasionally wanders to a random nearby spot in the mist.
     */
    static class MistWanderGoal extends Goal {
        private final MistDweller mob;

        MistWanderGoal(MistDweller mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Starts on about one in 20 checks, and only while navigation is idle.
            return mob.getNavigation().isDone() && mob.getRandom().nextInt(20) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            return mob.getNavigation().isInProgress();
        }

        @Override
        public void start() {
            Vec3 target = findMistTarget();
            if (target != null) {
                mob.getNavigation().moveTo(target.x, target.y, target.z, 1.0D);
            }
        }

        /**
         * Picks a random nearby column and aims near the middle of the space between
         * its floor and a fixed ceiling, returning the first such cell that is in mist.
         */
        private Vec3 findMistTarget() {
            // Fixed ceiling of the band the wander targets lie in.
            int topY = 36;

            for (int i = 0; i < 10; i++) {
                // Offset from -7 to +7 on each axis.
                int x = mob.getBlockX() + mob.getRandom().nextInt(15) - 7;
                int z = mob.getBlockZ() + mob.getRandom().nextInt(15) - 7;

                int floorY = mob.level().getHeight(Heightmap.Types.OCEAN_FLOOR, x, z);
                // Columns whose floor reaches the ceiling have no gap to aim into.
                if (floorY >= topY) {
                    continue;
                }

                // Centre of the gap, with a small random spread.
                int mid = (floorY + topY) / 2;
                // Floor 10 gives mid 23 and half 3 (26 * 0.15 = 3.9), so y falls in 20 to 26.
                int half = (int) ((topY - floorY) * 0.15F);
                // Gaps under 7 blocks give half 0 and use the exact middle.
                int y = half <= 0 ? mid : mid + mob.getRandom().nextInt(2 * half + 1) - half;
                BlockPos pos = new BlockPos(x, y, z);
                if (mob.isMist(pos)) {
                    return Vec3.atCenterOf(pos);
                }
            }

            // After 10 misses the goal starts no path, so it ends on its next check.
            return null;
        }
    }

    /**
     * Flies a mist dweller straight at its target and bites once it is in reach, through
     * {@code doHurtTarget}, so the dweller's own hit effects (such as the pursuer's lunge) play.
     */
    static class MistMeleeAttackGoal extends Goal {
        /** Ticks between bites, counted every tick because requiresUpdateEveryTick is true. */
        private static final int ATTACK_INTERVAL = 20;

        private final MistDweller mob;
        private final double speedModifier;
        private int attackCooldown;

        MistMeleeAttackGoal(MistDweller mob, double speedModifier) {
            this.mob = mob;
            this.speedModifier = speedModifier;
            // MOVE keeps wandering from steering meanwhile; the mist-return and rose-avoid goals
            // outrank this one and still take MOVE back.
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return isValidTarget(mob.getTarget());
        }

        @Override
        public boolean canContinueToUse() {
            return isValidTarget(mob.getTarget());
        }

        /**
         * A target stops counting once it dies, leaves the follow range, becomes fog-immune or picks
         * up a purified rose, the same entities the dweller's targeting skips.
         */
        private boolean isValidTarget(LivingEntity target) {
            if (target == null || !target.isAlive()) {
                return false;
            }
            if (target instanceof Player player && (player.isCreative() || player.isSpectator())) {
                return false;
            }
            double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
            return mob.distanceToSqr(target) <= range * range
                    && !MistDweller.isFogImmune(target) && !MistDweller.carriesPurifiedRose(target);
        }

        @Override
        public void start() {
            mob.setAggressive(true);
            // The first bite can land as soon as the target is in reach.
            attackCooldown = 0;
        }

        @Override
        public void stop() {
            mob.setAggressive(false);
            mob.getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Steering is refreshed every tick, since a flying target keeps changing its position.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = mob.getTarget();
            if (target == null) {
                return;
            }
            mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
            // Open mist has nothing to path around, so the move control flies straight at the middle
            // of the target's body instead of pathfinding.
            mob.getMoveControl().setWantedPosition(target.getX(), target.getY(0.5D), target.getZ(), speedModifier);

            if (attackCooldown > 0) {
                attackCooldown--;
                return;
            }
            if (mob.isWithinMeleeAttackRange(target) && mob.getSensing().hasLineOfSight(target)) {
                // The cooldown restarts on every attempt, landed or not, so a blocked bite is not
                // retried the next tick.
                attackCooldown = ATTACK_INTERVAL;
                mob.swing(InteractionHand.MAIN_HAND);
                mob.doHurtTarget(target);
            }
        }
    }
}

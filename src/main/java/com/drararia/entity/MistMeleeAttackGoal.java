package com.drararia.entity;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Flies a mist dweller straight at its target and bites once it is in reach, through
 * {@code doHurtTarget}, so the dweller's own hit effects (such as the pursuer's lunge) play.
 */
public class MistMeleeAttackGoal extends Goal {
    /** Ticks between bites, counted every tick because requiresUpdateEveryTick is true. */
    private static final int ATTACK_INTERVAL = 20;

    private final MistDweller mob;
    private final double speedModifier;
    private int attackCooldown;

    public MistMeleeAttackGoal(MistDweller mob, double speedModifier) {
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

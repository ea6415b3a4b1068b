/*
 * Attack goal for a MucusStalker that turns toward a live target every tick. It flies toward the
 * target's eye height while the target is farther than 20 blocks or out of sight. Otherwise it
 * stands still and charges, then fires a damaging boom traced by particles. Losing range or sight
 * resets the charge, so a blast needs 45 unbroken in-range ticks. After firing, the cooldown ends
 * the goal.
 */
package com.drararia.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * A sonic charge followed by a sonic boom along the line of sight to the target, with knockback
 * scaled by the target's knockback resistance.
 */
public class SonicBlastGoal extends Goal {

    private static final double RANGE = 20.0;
    private static final int CHARGE_TIME = 45; // ~2.25s
    private static final int COOLDOWN = 80;
    private static final float DAMAGE = 4.0f;

    private final MucusStalker mob;
    private LivingEntity target;
    private int charge;
    private int cooldown;

    public SonicBlastGoal(MucusStalker mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The cooldown shrinks only on canUse polls, by one per call, and the goal cannot start
        // until it reaches zero.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        LivingEntity t = mob.getTarget();
        if (t != null && t.isAlive()) {
            target = t;
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        // Firing sets cooldown to 80, which makes this false, so the goal stops right after each
        // blast.
        return cooldown <= 0 && target != null && target.isAlive();
    }

    @Override
    public void start() {
        charge = 0;
    }

    @Override
    public void stop() {
        target = null;
        charge = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (target == null) {
            return;
        }
        mob.getLookControl().setLookAt(target.getEyePosition());
        boolean inRange = mob.distanceToSqr(target) <= RANGE * RANGE
                && mob.getSensing().hasLineOfSight(target);
        if (!inRange) {
            charge = 0;
            // Out of range or sight: close in on the target's eye height
            mob.getMoveControl().setWantedPosition(target.getX(), target.getEyeY(), target.getZ(), 1.0);
            return;
        }
        mob.getNavigation().stop();
        // charge is 0 only on the first in-range tick of a charge, so the charge sound and
        // triggerBlast happen once per charge.
        if (charge == 0) {
            mob.playSound(SoundEvents.WARDEN_SONIC_CHARGE, 2.0f, 1.4f);
            mob.triggerBlast();
        }
        // The pre-increment means the boom fires on the 45th in-range tick, and charge restarts
        // from 0 afterwards.
        if (++charge >= CHARGE_TIME) {
            fire();
            cooldown = COOLDOWN;
            charge = 0;
        }
    }

    private void fire() {
        if (!(mob.level() instanceof ServerLevel level) || target == null) {
            return;
        }
        Vec3 from = mob.getEyePosition();
        Vec3 delta = target.getEyePosition().subtract(from);
        Vec3 dir = delta.normalize();
        // Example: a target 10.3 blocks away gives floor 10 plus 2, which is 12. j then runs from
        // 1 to 11, placing particles 1 to 11 blocks out, slightly past the target's eye.
        int steps = Mth.floor(delta.length()) + 2; // one particle per block along the line
        for (int j = 1; j < steps; j++) {
            Vec3 p = from.add(dir.scale(j));
            level.sendParticles(ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        mob.playSound(SoundEvents.WARDEN_SONIC_BOOM, 2.0f, 1.3f);
        if (target.hurt(level.damageSources().sonicBoom(mob), DAMAGE)) {
            // Knockback applies only when hurt reports the damage landed. A target with 0.6
            // resistance gets resist 0.4, so its horizontal push is 1.2 × 0.4 = 0.48 per unit of
            // direction and its vertical push is 0.1.
            double resist = 1
                    - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
            target.push(dir.x * 1.2 * resist, dir.y * 0.25 * resist, dir.z * 1.2 * resist);
        }
    }
}

// Stand-in for Minecraft's TargetGoal (only what this mod calls).
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    private int unseenTicks;
    @Nullable
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            target = targetMob;
        }
        if (target == null || !mob.canAttack(target)) {
            return false;
        }
        double range = getFollowDistance();
        if (mob.distanceToSqr(target) > range * range) {
            return false;
        }
        if (mustSee) {
            if (mob.getSensing().hasLineOfSight(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > reducedTickDelay(unseenMemoryTicks)) {
                return false;
            }
        }
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() {
        return mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    @Override
    public void start() {
        unseenTicks = 0;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    // What vanilla's TargetingConditions check for combat, on the entities a level holds.
    protected boolean canAttack(@Nullable LivingEntity target, double range, boolean ignoreSight) {
        // Vanilla also rejects targets outside the mob's home restriction and, with mustReach,
        // targets no path reaches; this stub never reads mustReach.
        if (target == null || target == mob || !target.canBeSeenAsEnemy() || !mob.canAttack(target)) {
            return false;
        }
        if (target instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return false;
        }
        // Vanilla shrinks this range by the target's visibility (invisibility, sneaking); here the
        // full range always applies.
        if (range > 0.0 && mob.distanceToSqr(target.getX(), target.getY(), target.getZ()) > Math.max(range * range, 4.0)) {
            return false;
        }
        return ignoreSight || !mustSee || mob.getSensing().hasLineOfSight(target);
    }
}

package com.drararia.entity;

import com.drararia.fog.MistFog;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Daylight burning for mist creatures: a mob out of the mist catches fire in bright daylight under
 * open sky, while standing in mist protects it.
 */
public final class MistSunburn {
    private MistSunburn() {}

    /** Called each server tick by mobs that burn in daylight outside the mist. */
    public static void tick(Mob mob) {
        // A mob that is already burning is skipped, so its 8 second fire is not refreshed every
        // tick.
        if (mob.level().isClientSide || !mob.isAlive() || mob.isOnFire() || mob.isInWaterRainOrBubble()) return;
        if (!mob.level().isDay()) return;
        if (isInMist(mob)) return;
        float brightness = mob.getLightLevelDependentMagicValue();
        // Random chance scaled by brightness, only where the eyes can see the sky.
        if (brightness > 0.5F
                && mob.getRandom().nextFloat() * 30.0F < (brightness - 0.4F) * 2.0F
                && mob.level().canSeeSky(BlockPos.containing(mob.getX(), mob.getEyeY(), mob.getZ()))) {
            mob.igniteForSeconds(8.0F);
        }
    }

    /** True when the mob's block position or eye position is in mist. */
    public static boolean isInMist(Mob mob) {
        if (MistFog.isMistAt(mob.level(), mob.blockPosition())) return true;
        return MistFog.isInMist(mob.level(), mob.getX(), mob.getEyeY(), mob.getZ());
    }

    /**
     * While out of the mist, walks the mob toward the nearest mist space found around it,
     * searching again every {@link #REPATH} ticks once the current path is done.
     */
    public static class StayInMistGoal extends Goal {
        private static final int REPATH = 20;
        private final PathfinderMob mob;
        private int repathDelay;

        public StayInMistGoal(PathfinderMob mob) {
            this.mob = mob;
            // Only MOVE is claimed, so look and target goals keep running while the mob heads back
            // to mist.
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return !isInMist(mob);
        }

        @Override
        public boolean canContinueToUse() {
            return !isInMist(mob);
        }

        @Override
        public void start() {
            // Resetting to 0 makes the first tick search at once.
            this.repathDelay = 0;
        }

        @Override
        public void tick() {
            // While a path is still running, no new search is started. The delay keeps counting
            // down, so the search runs as soon as the path ends.
            if (--repathDelay > 0 || !mob.getNavigation().isDone()) return;
            repathDelay = REPATH;
            BlockPos target = findNearestMist();
            if (target != null) {
                mob.getNavigation().moveTo(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5, 1.2);
            }
        }

        private BlockPos findNearestMist() {
            BlockPos base = mob.blockPosition();
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            // A coarse grid search in steps of two; returns null when no mist is nearby.
            for (int dx = -12; dx <= 12; dx += 2) {
                for (int dy = -6; dy <= 6; dy += 2) {
                    for (int dz = -12; dz <= 12; dz += 2) {
                        BlockPos cand = base.offset(dx, dy, dz);
                        if (MistFog.isMistSpace(mob.level(), cand) && cand.distSqr(base) < bestDist) {
                            bestDist = cand.distSqr(base);
                            best = cand.immutable();
                        }
                    }
                }
            }
            return best;
        }
    }
}

// Stand-in for Minecraft's TemptGoal (only what this mod calls).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    @Nullable
    protected Player player;
    private int calmDown;
    private boolean isRunning;
    private final Predicate<ItemStack> items;
    private final boolean canScare;

    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this(mob, speedModifier, items::test, canScare);
    }

    @Override
    public boolean canUse() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        player = null;
        double best = 100.0;
        for (Player candidate : mob.level().players()) {
            double d = mob.distanceToSqr(candidate);
            if (d <= best && !candidate.isSpectator() && candidate.isAlive() && shouldFollow(candidate)) {
                best = d;
                player = candidate;
            }
        }
        return player != null;
    }

    private boolean shouldFollow(Player candidate) {
        return items.test(candidate.getMainHandItem()) || items.test(candidate.getOffhandItem());
    }

    @Override
    public boolean canContinueToUse() {
        // The canScare flag is ignored here; in Minecraft, when it is set, a player within 6
        // blocks who moves or turns ends the goal.
        return canUse();
    }

    @Override
    public void start() {
        isRunning = true;
    }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
        calmDown = reducedTickDelay(100);
        isRunning = false;
    }

    @Override
    public void tick() {
        if (player == null) {
            return;
        }
        mob.getLookControl().setLookAt(player, (float) (mob.getMaxHeadYRot() + 20), (float) mob.getMaxHeadXRot());
        if (mob.distanceToSqr(player) < 6.25) {
            mob.getNavigation().stop();
        } else {
            mob.getNavigation().moveTo(player, speedModifier);
        }
    }
}

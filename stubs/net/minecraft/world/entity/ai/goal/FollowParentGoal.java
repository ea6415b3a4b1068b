// Stand-in for Minecraft's FollowParentGoal (only what this mod calls).
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;
import net.minecraft.world.entity.animal.Animal;

public class FollowParentGoal extends Goal {
    private final Animal animal;
    @Nullable
    private Animal parent;
    private final double speedModifier;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        if (animal.getAge() >= 0) {
            return false;
        }
        Animal nearest = null;
        double best = Double.MAX_VALUE;
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0))) {
            if (other.getAge() >= 0) {
                double d = animal.distanceToSqr(other);
                if (d <= best) {
                    best = d;
                    nearest = other;
                }
            }
        }
        if (nearest == null || best < 9.0) {
            return false;
        }
        parent = nearest;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (animal.getAge() >= 0 || parent == null || !parent.isAlive()) {
            return false;
        }
        double d = animal.distanceToSqr(parent);
        return d >= 9.0 && d <= 256.0;
    }

    @Override
    public void start() {
        timeToRecalcPath = 0;
    }

    @Override
    public void stop() {
        parent = null;
    }

    @Override
    public void tick() {
        if (--timeToRecalcPath <= 0 && parent != null) {
            timeToRecalcPath = adjustedTickDelay(10);
            animal.getNavigation().moveTo(parent, speedModifier);
        }
    }
}

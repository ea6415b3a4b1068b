// Stand-in for Minecraft's BreedGoal (only what this mod calls).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;

// An animal in love heads for the nearest partner in love within its follow range; side by side, they breed.
public class BreedGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    @Nullable
    private Animal partner;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        partner = null;
        double best = Double.MAX_VALUE;
        double range = animal.getAttributeValue(Attributes.FOLLOW_RANGE);
        for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(range))) {
            double d = animal.distanceToSqr(other);
            if (animal.canMate(other) && d < best) {
                best = d;
                partner = other;
            }
        }
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        return partner != null && partner.isAlive() && animal.canMate(partner);
    }

    @Override
    public void stop() {
        partner = null;
    }

    @Override
    public void tick() {
        animal.getNavigation().moveTo(partner, speedModifier);
        // Minecraft breeds only after about 60 ticks together and within 3 blocks; this stub
        // breeds on the first tick the two are within their summed widths.
        if (animal.closerThan(partner, animal.getBbWidth() + partner.getBbWidth())
                && animal.level() instanceof ServerLevel level) {
            animal.spawnChildFromBreeding(level, partner);
        }
    }
}

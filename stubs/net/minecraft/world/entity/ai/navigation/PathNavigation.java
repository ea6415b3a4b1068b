// Stand-in for Minecraft's PathNavigation (only what this mod calls).
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

// No pathfinding runs here: no path is ever found, so navigation is always done.
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Path path;
    protected double speedModifier;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    @Nullable
    public Path createPath(double x, double y, double z, int accuracy) {
        return null;
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) {
        return null;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(x, y, z, 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(createPath(entity, 1), speed);
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        return path != null;
    }

    /**
     * Vanilla advances along the path and steers the mob here; this stub does nothing.
     */
    public void tick() {
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public boolean isInProgress() {
        return !isDone();
    }

    public void stop() {
        path = null;
    }

    /**
     * Vanilla passes this to its node evaluator; here it is only stored.
     */
    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }
}

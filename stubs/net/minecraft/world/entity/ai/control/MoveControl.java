// Stand-in for Minecraft's MoveControl (only what this mod calls).
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl implements Control {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected MoveControl.Operation operation = MoveControl.Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        if (operation != MoveControl.Operation.JUMPING) {
            operation = MoveControl.Operation.MOVE_TO;
        }
    }

    // Turns the mob toward the wanted point and sets its forward speed; travel() moves it.
    public void tick() {
        // Minecraft also acts on STRAFE and JUMPING here and, under MOVE_TO, makes the mob jump at
        // a step too tall to walk up; this stub handles only MOVE_TO.
        if (operation != MoveControl.Operation.MOVE_TO) {
            mob.setZza(0.0F);
            return;
        }
        operation = MoveControl.Operation.WAIT;
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        double dy = wantedY - mob.getY();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            mob.setZza(0.0F);
            return;
        }
        float yaw = (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
        mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
    }

    protected float rotlerp(float current, float wanted, float maxStep) {
        float diff = Mth.wrapDegrees(wanted - current);
        diff = Mth.clamp(diff, -maxStep, maxStep);
        float next = current + diff;
        if (next < 0.0F) {
            next += 360.0F;
        } else if (next > 360.0F) {
            next -= 360.0F;
        }
        return next;
    }

    public enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING;
    }
}

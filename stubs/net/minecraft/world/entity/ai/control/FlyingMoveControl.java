// Stand-in for Minecraft's FlyingMoveControl (only what this mod calls).
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    // Like the ground control, plus pitch toward the point and vertical input.
    @Override
    public void tick() {
        if (operation != MoveControl.Operation.MOVE_TO) {
            if (!hoversInPlace) {
                mob.setNoGravity(false);
            }
            mob.setYya(0.0F);
            mob.setZza(0.0F);
            return;
        }
        operation = MoveControl.Operation.WAIT;
        mob.setNoGravity(true);
        double dx = wantedX - mob.getX();
        double dy = wantedY - mob.getY();
        double dz = wantedZ - mob.getZ();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            mob.setYya(0.0F);
            mob.setZza(0.0F);
            return;
        }
        float yaw = (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
        mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
        float speed = (float) (speedModifier * mob.getAttributeValue(mob.onGround() ? Attributes.MOVEMENT_SPEED : Attributes.FLYING_SPEED));
        mob.setSpeed(speed);
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dy) > 1.0E-5 || Math.abs(horizontal) > 1.0E-5) {
            float pitch = (float) (-(Mth.atan2(dy, horizontal) * 180.0F / (float) Math.PI));
            mob.setXRot(rotlerp(mob.getXRot(), pitch, (float) maxTurn));
            mob.setYya(dy > 0.0 ? speed : -speed);
        }
    }
}

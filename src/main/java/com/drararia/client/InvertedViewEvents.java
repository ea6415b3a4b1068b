package com.drararia.client;

import com.drararia.gravity.GravityState;
import com.drararia.gravity.MistGravity;
import com.drararia.worldgen.MistDepths;

import net.minecraft.client.player.Input;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client side of the view inversion:
 *  - roll the camera upside-down by {@link MistGravity#viewFlip};
 *  - swap strafing while flipped so the controls match what you see;
 *  - let jump/sneak thrust up/down in deep mist, mirrored while flipped.
 */
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class InvertedViewEvents {
    /** Vertical thrust per tick while jump/sneak is held in deep mist. */
    private static final double SWIM_THRUST = 0.035;

    private InvertedViewEvents() {}

    /** Flip the camera by viewFlip, and add a gentle sway while in the mist medium. */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Entity entity = event.getCamera().getEntity();
        if (entity == null) return;
        float pt = (float) event.getPartialTick();

        // viewFlip scales a half-turn: 0 keeps the view upright, 1 turns it upside down, and 0.5
        // gives 90°.
        float roll = 180f * MistGravity.viewFlip(entity, pt);
        // Sway fades out linearly within 16 blocks of y = -272.
        if (MistGravity.state(entity).drararia$medium() == GravityState.VEIL) {
            double y = Mth.lerp(pt, entity.yo, entity.getY());
            // dim is 1 at y = -272, 0.5 eight blocks away, and 0 from 16 blocks on either side.
            double fromCenter = Math.abs(y - MistDepths.VEIL_CENTER);
            double dim = 1.0 - fromCenter / 16.0;
            // SWIM_THRUST doubles as the time scale here: 0.035 rad per tick gives the main wave a
            // period of about 180 ticks.
            double x = (entity.tickCount + pt) * SWIM_THRUST;
            // Peak sway is 6 + 2.5 = 8.5 degrees.
            roll += (float) (Math.sin(x) * 6.0 + Math.sin(x * 2.71 + 1.3) * 2.5) * (float) Mth.clamp(dim, 0.0, 1.0);
        }
        if (roll != 0f) event.setRoll(event.getRoll() + roll);
    }

    /** Swap strafe while flipped, and apply vertical thrust in deep mist. */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        // A threshold of 0.5 swaps the controls at the halfway point of the flip.
        boolean flipped = MistGravity.viewFlip(player, 1f) > 0.5f;
        Input input = event.getInput();
        // A 180° roll mirrors left and right on screen, so strafe is negated to match.
        if (flipped) input.leftImpulse = -input.leftImpulse;
        // Jump/sneak push up/down, inverted while the view is flipped.
        if (MistGravity.inDeepMist(player)
                && !player.getAbilities().flying && !player.isSpectator() && !player.isPassenger()) {
            // Holding jump and sneak together cancels to 0.
            int dir = (input.jumping ? 1 : 0) - (input.shiftKeyDown ? 1 : 0);
            if (dir != 0) {
                // This is added on every input update, so holding the key keeps accumulating
                // speed.
                player.setDeltaMovement(player.getDeltaMovement()
                    .add(0, (flipped ? -dir : dir) * SWIM_THRUST, 0));
            }
        }
    }
}

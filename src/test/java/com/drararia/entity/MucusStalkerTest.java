package com.drararia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** MucusStalker: with a target in range its SonicBlastGoal triggers the blast, charges, then fires it. */
class MucusStalkerTest {

    @Test
    void stalkerChargesThenBlastsItsTargetAway() {
        ServerPlayer player = TestGame.PLAYER;
        player.moveTo(0.5, 30, 0.5, 0, 0);
        MucusStalker stalker = DraraRiaEntities.MUCUS_STALKER.get().create(TestGame.LEVEL);
        stalker.moveTo(8.5, 30, 0.5, 0, 0);
        TestGame.LEVEL.addFreshEntity(stalker);
        stalker.setTarget(player);

        TestGame.tick(30);
        // The charge has begun with the blast animation; the boom waits for the 45-tick charge.
        assertEquals("blast", stalker.getAnimatableInstanceCache().getManagerForId(stalker.getId())
                .getAnimationControllers().get("attack").getTriggeredAnimationName());
        assertEquals(0.5, player.getX(), 1e-9);

        TestGame.tick(40);
        // The boom hurt the player and, having landed, pushed them away from the stalker (-x).
        assertTrue(player.getHealth() < 20, "health " + player.getHealth());
        assertTrue(player.getX() < -3, "player at x " + player.getX());
    }
}

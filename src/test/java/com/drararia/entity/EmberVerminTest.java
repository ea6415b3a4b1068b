package com.drararia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.drararia.TestGame;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** EmberVermin: a calm vermin leaves a player alone; spawnAnger makes it hunt and bite the player. */
class EmberVerminTest {

    @Test
    void angerMakesACalmVerminHuntThePlayer() {
        ServerPlayer player = TestGame.PLAYER;
        player.moveTo(0.5, 30, 0.5, 0, 0);
        EmberVermin vermin = DraraRiaEntities.EMBER_VERMIN.get().create(TestGame.LEVEL);
        vermin.moveTo(1.5, 30, 0.5, 0, 0);
        TestGame.LEVEL.addFreshEntity(vermin);

        TestGame.tick(30);
        assertNull(vermin.getTarget());

        vermin.spawnAnger();
        // Target search is random (about one check in five), so tick until the first bite lands.
        for (int i = 0; i < 100 && biteAnimation(vermin) == null; i++) {
            TestGame.tick(1);
        }
        assertSame(player, vermin.getTarget());
        // The bite plays only when doHurtTarget hurt the player (2 attack damage from the attributes).
        assertEquals("bite", biteAnimation(vermin));
    }

    private static String biteAnimation(EmberVermin vermin) {
        return vermin.getAnimatableInstanceCache().getManagerForId(vermin.getId())
                .getAnimationControllers().get("attack").getTriggeredAnimationName();
    }
}

package com.drararia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** MistMeleeAttackGoal: a FungalPursuer flies at its target and bites it through doHurtTarget. */
class MistMeleeAttackGoalTest {

    @Test
    void pursuerFliesAtItsTargetAndBitesIt() {
        ServerPlayer player = TestGame.PLAYER;
        player.moveTo(0.5, 30, 0.5, 0, 0);
        FungalPursuer pursuer = DraraRiaEntities.FUNGAL_PURSUER.get().create(TestGame.LEVEL);
        pursuer.moveTo(6.5, 30, 0.5, 0, 0);
        TestGame.LEVEL.addFreshEntity(pursuer);
        pursuer.setTarget(player);

        TestGame.tick(60);

        assertTrue(pursuer.distanceTo(player) < 2, "still " + pursuer.distanceTo(player) + " blocks away");
        // The lunge plays only when doHurtTarget lands; a bite deals the pursuer's 3 attack damage.
        assertEquals("lunge", pursuer.getAnimatableInstanceCache().getManagerForId(pursuer.getId())
                .getAnimationControllers().get("attack").getTriggeredAnimationName());
        assertTrue(player.getHealth() <= 17, "health " + player.getHealth());
    }
}

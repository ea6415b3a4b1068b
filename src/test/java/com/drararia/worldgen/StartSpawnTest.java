package com.drararia.worldgen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.fog.MistFog;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The start: the player joins at the level's spawn above the mist and is still alive there 200 ticks on. */
class StartSpawnTest {

    @Test
    void playerJoinsAboveTheMistAndSurvivesTheFirst200Ticks() {
        ServerPlayer player = TestGame.PLAYER;
        // No terrain is generated, so only the spawn's plain height keeps the player out of the deep mist.
        assertTrue(player.getY() >= MistFog.SURFACE, "joined at y " + player.getY());
        TestGame.tick(200);
        assertTrue(player.isAlive() && !player.isRemoved(), "the player died");
        assertFalse(MistFog.isInMist(TestGame.LEVEL, player.getX(), player.getY(), player.getZ()), "in the mist at y " + player.getY());
    }
}

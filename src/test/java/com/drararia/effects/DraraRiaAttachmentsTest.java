/*
 * These tests exercise DraraRiaAttachments through the one player and server that TestGame shares.
 * Meter values left by one test are still there when the next one starts, so each test sets its
 * own starting values first. The second test calls PlayerList.respawn twice: first with true and
 * CHANGED_DIMENSION to return from the End, then with false and KILLED for a death. Each call
 * returns a new ServerPlayer, and the assertions read from that new player.
 */
package com.drararia.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.drararia.TestGame;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

/** The player's toxic and pollution meters: clamped to 0-100, cut on death by the configured percent, kept when returning from the End. */
class DraraRiaAttachmentsTest {

    @Test
    void metersAreClampedToZeroToHundred() {
        ServerPlayer player = TestGame.PLAYER;
        // Setting 150 reads back as 100, so the setter stores the clamped value.
        DraraRiaAttachments.setToxic(player, 150);
        assertEquals(100, DraraRiaAttachments.getToxic(player));
        // 100 plus -130 gives -30, which clamps to 0, so adding a negative value can reach the
        // floor but not go below it.
        DraraRiaAttachments.addToxic(player, -130);
        assertEquals(0, DraraRiaAttachments.getToxic(player));
        DraraRiaAttachments.setPollution(player, 95);
        // 95 plus 10 gives 105, which is cut to 100.
        DraraRiaAttachments.addPollution(player, 10);
        assertEquals(100, DraraRiaAttachments.getPollution(player));
        DraraRiaAttachments.setPollution(player, -1);
        assertEquals(0, DraraRiaAttachments.getPollution(player));
    }

    @Test
    void deathCarriesTheMetersButNotTheMistFormatOrGravity() {
        ServerPlayer old = TestGame.PLAYER;
        DraraRiaAttachments.setToxic(old, 40);
        DraraRiaAttachments.setPollution(old, 30);
        // Non-default values are set here so that the death respawn can show that both return to 0
        // and false.
        old.setData(DraraRiaAttachments.MIST_FORMAT, 2);
        old.setData(DraraRiaAttachments.GRAVITY_INVERTED, true);
        PlayerList players = TestGame.SERVER.getPlayerList();
        ServerPlayer fromEnd = players.respawn(old, true, Entity.RemovalReason.CHANGED_DIMENSION);
        assertEquals(40, DraraRiaAttachments.getToxic(fromEnd), "returning from the End keeps the meters");
        assertEquals(30, DraraRiaAttachments.getPollution(fromEnd));
        // after a death the configured percent of what was carried over stays (default 50)
        ServerPlayer respawned = players.respawn(fromEnd, false, Entity.RemovalReason.KILLED);
        // Half of the 40 carried over is 20, and half of 30 is 15.
        assertEquals(20, DraraRiaAttachments.getToxic(respawned));
        assertEquals(15, DraraRiaAttachments.getPollution(respawned));
        assertEquals(0, respawned.getData(DraraRiaAttachments.MIST_FORMAT));
        assertFalse(respawned.getData(DraraRiaAttachments.GRAVITY_INVERTED));
    }
}

package com.drararia.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.drararia.TestGame;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentInternals;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

/** The player's toxic and pollution meters: clamped to 0-100, cut on death by the configured percent, kept when returning from the End. */
class DraraRiaAttachmentsTest {

    @Test
    void metersAreClampedToZeroToHundred() {
        ServerPlayer player = TestGame.PLAYER;
        DraraRiaAttachments.setToxic(player, 150);
        assertEquals(100, DraraRiaAttachments.getToxic(player));
        DraraRiaAttachments.addToxic(player, -130);
        assertEquals(0, DraraRiaAttachments.getToxic(player));
        DraraRiaAttachments.setPollution(player, 95);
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
        old.setData(DraraRiaAttachments.MIST_FORMAT, 2);
        old.setData(DraraRiaAttachments.GRAVITY_INVERTED, true);
        ServerPlayer respawned = new ServerPlayer(TestGame.SERVER, TestGame.LEVEL, new GameProfile(UUID.randomUUID(), "Alex"));
        AttachmentInternals.copyEntityAttachments(old, respawned, true);
        assertEquals(40, DraraRiaAttachments.getToxic(respawned));
        assertEquals(30, DraraRiaAttachments.getPollution(respawned));
        assertEquals(0, respawned.getData(DraraRiaAttachments.MIST_FORMAT));
        assertFalse(respawned.getData(DraraRiaAttachments.GRAVITY_INVERTED));

        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, true));
        assertEquals(40, DraraRiaAttachments.getToxic(respawned), "returning from the End keeps the meters");
        assertEquals(30, DraraRiaAttachments.getPollution(respawned));
        // after a death the configured percent of what was carried over stays (default 50)
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, false));
        assertEquals(20, DraraRiaAttachments.getToxic(respawned));
        assertEquals(15, DraraRiaAttachments.getPollution(respawned));
    }
}

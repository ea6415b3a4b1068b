package com.drararia.fog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.gear.DraraRiaGear;
import com.drararia.gear.RespiratorItem;
import com.drararia.item.DraraRiaItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Fog exposure through the entity tick: toxicity and damage in the mist, recovery outside, a respirator's protection. */
class FogExposureTest {

    @Test
    void mistPoisonsAndHurtsRecoveryFollowsOutsideAndARespiratorKeepsTheDamageOff() {
        ServerPlayer player = TestGame.PLAYER;
        player.teleportTo(100.5, 30.0, 100.5);
        float health = player.getHealth();
        TestGame.tick(40);
        assertTrue(DraraRiaAttachments.getToxic(player) > 0);
        assertTrue(player.getHealth() < health, "fog damage without protection");

        player.teleportTo(100.5, 60.0, 100.5);
        DraraRiaAttachments.setToxic(player, 10);
        TestGame.tick(20);
        assertTrue(DraraRiaAttachments.getToxic(player) < 10, "toxicity recovers outside the mist");

        player.teleportTo(100.5, 30.0, 100.5);
        ItemStack respirator = new ItemStack(DraraRiaItems.LEATHER_RESPIRATOR.get());
        respirator.set(DraraRiaGear.FILTER.get(), RespiratorItem.FILTER_CAPACITY);
        player.setItemSlot(EquipmentSlot.HEAD, respirator);
        health = player.getHealth();
        TestGame.tick(20);
        // only the pollution max-health clamp may shave a fraction off; no fog hit of 0.5 or more lands
        assertTrue(player.getHealth() > health - 0.5f, "respirator keeps fog damage off");
        assertTrue(RespiratorItem.getFilter(player.getItemBySlot(EquipmentSlot.HEAD)) < RespiratorItem.FILTER_CAPACITY);
    }
}

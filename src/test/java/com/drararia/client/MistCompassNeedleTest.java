package com.drararia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drararia.gear.DraraRiaGear;
import com.drararia.item.DraraRiaItems;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The mist compass needle points straight up at a target straight ahead, whichever way its holder faces. */
class MistCompassNeedleTest {

    @Test
    void needleHoldsStillForATargetStraightAhead() {
        LocalPlayer player = TestClient.MC.player;
        player.setPos(0.5, 100, 0.5);
        ItemStack compass = new ItemStack(DraraRiaItems.MIST_COMPASS.get());
        ItemPropertyFunction angle = ItemProperties.getProperty(compass, ResourceLocation.fromNamespaceAndPath("drararia", "angle"));
        for (int yaw = 0; yaw < 360; yaw += 90) {
            // yaw 0 faces +Z, 90 faces -X
            double facing = Math.toRadians(yaw);
            compass.set(DraraRiaGear.TRACKED_SPIRE.get(),
                    new BlockPos((int) -Math.round(Math.sin(facing)) * 100, 100, (int) Math.round(Math.cos(facing)) * 100));
            player.setYBodyRot(yaw);
            float reading = angle.call(compass, TestClient.MC.level, player, 0);
            // 0 and 1 are the same needle position
            assertEquals(0.0, Math.abs(reading - Math.round(reading)), 1e-4, "yaw " + yaw);
        }
    }
}

package com.drararia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.gear.DraraRiaGear;
import com.drararia.item.DraraRiaItems;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiFogColorMode;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiTransparency;
import com.seibel.distanthorizons.api.interfaces.config.client.IDhApiGraphicsConfig;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The client with no host mods installed: the player renderers carry the glider layer, DH's settings stay the player's, and the mist compass needle holds still for a target straight ahead. */
class ClientStartTest {

    @Test
    void everyPlayerRendererCarriesTheGliderLayer() throws ReflectiveOperationException {
        Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins = TestClient.MC.getEntityRenderDispatcher().getSkinMap();
        assertEquals(PlayerSkin.Model.values().length, skins.size());
        // The host keeps a renderer's layers to itself.
        Field layers = LivingEntityRenderer.class.getDeclaredField("layers");
        layers.setAccessible(true);
        for (EntityRenderer<? extends Player> renderer : skins.values()) {
            assertTrue(((List<?>) layers.get(renderer)).stream().anyMatch(GliderLayer.class::isInstance));
        }
    }

    @Test
    void withoutDistantHorizonsTheLoginChangesNoneOfItsSettings() {
        TestClient.MC.getClass();
        IDhApiGraphicsConfig graphics = DhApi.Delayed.configs.graphics();
        assertEquals(EDhApiFogColorMode.USE_DEFAULT_FOG_COLOR, graphics.fog().color().getValue());
        assertEquals(EDhApiTransparency.COMPLETE, graphics.transparency().getValue());
    }

    @Test
    void theCompassNeedleHoldsStillForATargetStraightAhead() {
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

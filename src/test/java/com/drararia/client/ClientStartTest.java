package com.drararia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiFogColorMode;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiTransparency;
import com.seibel.distanthorizons.api.interfaces.config.client.IDhApiGraphicsConfig;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

/** The client start with no host mods installed: the player renderers carry the glider layer, and DH's settings stay the player's. */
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
}

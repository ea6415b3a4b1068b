package com.drararia.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drararia.client.TestClient;
import com.drararia.config.DraraRiaConfig;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiFogColorMode;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiTransparency;
import com.seibel.distanthorizons.api.interfaces.config.client.IDhApiGraphicsConfig;
import org.junit.jupiter.api.Test;

/** With Distant Horizons installed on the client: the login tints its LODs with the mist's fog and, when asked, makes them opaque. */
class DistantHorizonsClientTest {
    static {
        System.setProperty("fml.mods", "distanthorizons");
        DraraRiaConfig.DH_OPAQUE_LODS.set(true);
    }

    @Test
    void loginSetsDhFogAndTransparency() {
        TestClient.MC.getClass();
        IDhApiGraphicsConfig graphics = DhApi.Delayed.configs.graphics();
        assertEquals(EDhApiFogColorMode.USE_WORLD_FOG_COLOR, graphics.fog().color().getValue());
        assertEquals(EDhApiTransparency.DISABLED, graphics.transparency().getValue());
    }
}

// Stand-in for Distant Horizons' IDhApiGraphicsConfig (only what this mod calls).
package com.seibel.distanthorizons.api.interfaces.config.client;

import com.seibel.distanthorizons.api.enums.rendering.EDhApiTransparency;
import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfigValue;

public interface IDhApiGraphicsConfig {
    IDhApiConfigValue<Integer> chunkRenderDistance();

    IDhApiFogConfig fog();

    IDhApiConfigValue<EDhApiTransparency> transparency();
}

// Stand-in for Distant Horizons' IDhApiFogConfig (only what this mod calls).
package com.seibel.distanthorizons.api.interfaces.config.client;

import com.seibel.distanthorizons.api.enums.rendering.EDhApiFogColorMode;
import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfigValue;

public interface IDhApiFogConfig {
    IDhApiConfigValue<EDhApiFogColorMode> color();
}

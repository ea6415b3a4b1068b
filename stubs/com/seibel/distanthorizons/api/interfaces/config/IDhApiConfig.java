// Stand-in for Distant Horizons' IDhApiConfig (only what this mod calls).
package com.seibel.distanthorizons.api.interfaces.config;

import com.seibel.distanthorizons.api.interfaces.config.both.IDhApiWorldGenerationConfig;
import com.seibel.distanthorizons.api.interfaces.config.client.IDhApiGraphicsConfig;

public interface IDhApiConfig {
    IDhApiGraphicsConfig graphics();

    IDhApiWorldGenerationConfig worldGenerator();
}

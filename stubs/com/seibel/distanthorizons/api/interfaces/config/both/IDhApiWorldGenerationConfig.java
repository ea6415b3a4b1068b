// Stand-in for Distant Horizons' IDhApiWorldGenerationConfig (only what this mod calls).
package com.seibel.distanthorizons.api.interfaces.config.both;

import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiGeneratorPlan;
import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfigValue;

public interface IDhApiWorldGenerationConfig {
    IDhApiConfigValue<EDhApiGeneratorPlan> GeneratorPlan();
}

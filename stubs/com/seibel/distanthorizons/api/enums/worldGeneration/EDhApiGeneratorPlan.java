// Stand-in for Distant Horizons' EDhApiGeneratorPlan (only what this mod calls): the player's default first.
package com.seibel.distanthorizons.api.enums.worldGeneration;

public enum EDhApiGeneratorPlan {
    SURFACE_THEN_CHUNKS,
    SURFACE_ONLY,
    CHUNKS_ONLY,
    DISABLED
}

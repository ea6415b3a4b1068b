// Stand-in for Distant Horizons' EDhApiFogColorMode (only what this mod calls): the player's default first.
package com.seibel.distanthorizons.api.enums.rendering;

public enum EDhApiFogColorMode {
    USE_DEFAULT_FOG_COLOR,
    USE_WORLD_FOG_COLOR
}

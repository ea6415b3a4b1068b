// Stand-in for Distant Horizons' EDhApiTransparency (only what this mod calls): the player's default first.
package com.seibel.distanthorizons.api.enums.rendering;

public enum EDhApiTransparency {
    COMPLETE,
    DISABLED
}

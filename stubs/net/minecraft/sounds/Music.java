// Stand-in for Minecraft's Music (only what this mod calls).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Keeps the four values but has no getters, unlike Minecraft's Music, which has a getter for each.
 */
public class Music {
    private final Holder<SoundEvent> event;
    private final int minDelay;
    private final int maxDelay;
    private final boolean replaceCurrentMusic;

    public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
        this.event = event;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.replaceCurrentMusic = replaceCurrentMusic;
    }
}

// Stand-in for NeoForge's SelectMusicEvent (only what this mod calls).
package net.neoforged.neoforge.client.event;

import javax.annotation.Nullable;

import net.minecraft.sounds.Music;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class SelectMusicEvent extends Event implements ICancellableEvent {
    @Nullable
    private Music music;

    public SelectMusicEvent(Music music) {
        this.music = music;
    }

    public void overrideMusic(@Nullable Music newMusic) {
        this.music = newMusic;
        setCanceled(true);
    }
}

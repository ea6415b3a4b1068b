// Stand-in for Minecraft's Musics (only what this mod calls).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class Musics {
    public static final Music END_BOSS = new Music(
            Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("music.dragon"))),
            0, 0, true);

    private Musics() {
    }
}

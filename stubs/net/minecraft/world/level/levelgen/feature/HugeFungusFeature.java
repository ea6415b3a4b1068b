// Stand-in for Minecraft's HugeFungusFeature (only what this mod calls).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

public class HugeFungusFeature extends Feature<HugeFungusConfiguration> {
    public HugeFungusFeature(Codec<HugeFungusConfiguration> codec) {
        super(codec);
    }

    // Growing vanilla's fungus shape is terrain generation, not simulated: nothing is placed.
    @Override
    public boolean place(FeaturePlaceContext<HugeFungusConfiguration> context) {
        return false;
    }
}

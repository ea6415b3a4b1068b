// Stand-in for Minecraft's GeodeFeature (only what this mod calls).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.GeodeConfiguration;

public class GeodeFeature extends Feature<GeodeConfiguration> {
    public GeodeFeature(Codec<GeodeConfiguration> codec) {
        super(codec);
    }

    // Carving vanilla's geode shell is terrain generation, not simulated: nothing is placed.
    @Override
    public boolean place(FeaturePlaceContext<GeodeConfiguration> context) {
        return false;
    }
}

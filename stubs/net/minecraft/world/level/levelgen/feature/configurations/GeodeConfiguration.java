// Stand-in for Minecraft's GeodeConfiguration (only what this mod calls).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

// The mod only names the type (its geode feature has no configured entry), so the settings are not modelled.
public class GeodeConfiguration implements FeatureConfiguration {
    public static final Codec<GeodeConfiguration> CODEC = Codec.BOOL.xmap(
            b -> { throw new UnsupportedOperationException("geode configurations are not decoded here"); },
            c -> { throw new UnsupportedOperationException("geode configurations are not encoded here"); });

    private GeodeConfiguration() {
    }
}

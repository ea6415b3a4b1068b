package com.drararia.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.GeodeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.GeodeConfiguration;

/**
 * A geode feature of its own type, so it can be told apart from a vanilla geode; it places exactly
 * like {@link GeodeFeature}.
 */
public class MistGeodeFeature extends GeodeFeature {

    /**
     * No behaviour is added; only the separate class tells this feature apart.
     */
    public MistGeodeFeature(Codec<GeodeConfiguration> codec) {
        super(codec);
    }
}

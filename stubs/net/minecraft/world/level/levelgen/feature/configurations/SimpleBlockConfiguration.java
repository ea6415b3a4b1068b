// Stand-in for Minecraft's SimpleBlockConfiguration (only what this mod calls).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record SimpleBlockConfiguration(BlockStateProvider toPlace) implements FeatureConfiguration {
    /**
     * Never round-trips here, because BlockStateProvider.CODEC cannot, unlike Minecraft's.
     */
    public static final Codec<SimpleBlockConfiguration> CODEC = BlockStateProvider.CODEC.fieldOf("to_place")
            .xmap(SimpleBlockConfiguration::new, SimpleBlockConfiguration::toPlace).codec();
}

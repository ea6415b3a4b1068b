// Stand-in for Minecraft's RandomPatchConfiguration (only what this mod calls).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record RandomPatchConfiguration(int tries, int xzSpread, int ySpread, Holder<PlacedFeature> feature) implements FeatureConfiguration {
    // Not decoded or encoded here: the inline placed feature's codec rests on type registries the stand-in leaves out.
    public static final Codec<RandomPatchConfiguration> CODEC = Codec.BOOL.xmap(
            b -> { throw new UnsupportedOperationException("patch configurations are not decoded here"); },
            c -> { throw new UnsupportedOperationException("patch configurations are not encoded here"); });
}

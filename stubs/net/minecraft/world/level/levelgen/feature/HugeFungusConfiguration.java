// Stand-in for Minecraft's HugeFungusConfiguration (only what this mod calls).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Minecraft's codec reads and writes all six fields; this one throws on every encode and decodes
 * only a lone boolean, which then throws.
 */
public class HugeFungusConfiguration implements FeatureConfiguration {
    // Not decoded or encoded here: block predicates are dispatched through a type registry the stand-in leaves out.
    public static final Codec<HugeFungusConfiguration> CODEC = Codec.BOOL.xmap(
            b -> { throw new UnsupportedOperationException("fungus configurations are not decoded here"); },
            c -> { throw new UnsupportedOperationException("fungus configurations are not encoded here"); });

    public final BlockState validBaseState;
    public final BlockState stemState;
    public final BlockState hatState;
    public final BlockState decorState;
    public final BlockPredicate replaceableBlocks;
    public final boolean planted;

    public HugeFungusConfiguration(BlockState validBaseState, BlockState stemState, BlockState hatState, BlockState decorState,
                                   BlockPredicate replaceableBlocks, boolean planted) {
        this.validBaseState = validBaseState;
        this.stemState = stemState;
        this.hatState = hatState;
        this.decorState = decorState;
        this.replaceableBlocks = replaceableBlocks;
        this.planted = planted;
    }
}

// Stand-in for Minecraft's OreConfiguration (only what this mod calls).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

/**
 * Minecraft's codec round-trips the target list, size and discard chance; here encoding throws,
 * and decoding fails on anything but a boolean, which then throws.
 */
public class OreConfiguration implements FeatureConfiguration {
    // Not decoded or encoded here: rule tests are dispatched through a type registry the stand-in leaves out.
    public static final Codec<OreConfiguration> CODEC = Codec.BOOL.xmap(
            b -> { throw new UnsupportedOperationException("ore configurations are not decoded here"); },
            c -> { throw new UnsupportedOperationException("ore configurations are not encoded here"); });

    public final List<TargetBlockState> targetStates;
    public final int size;
    public final float discardChanceOnAirExposure;

    public OreConfiguration(List<TargetBlockState> targetStates, int size) {
        this(targetStates, size, 0.0F);
    }

    public OreConfiguration(List<TargetBlockState> targetStates, int size, float discardChanceOnAirExposure) {
        this.targetStates = targetStates;
        this.size = size;
        this.discardChanceOnAirExposure = discardChanceOnAirExposure;
    }

    public static TargetBlockState target(RuleTest target, BlockState state) {
        return new TargetBlockState(target, state);
    }

    public static class TargetBlockState {
        public final RuleTest target;
        public final BlockState state;

        TargetBlockState(RuleTest target, BlockState state) {
            this.target = target;
            this.state = state;
        }
    }
}

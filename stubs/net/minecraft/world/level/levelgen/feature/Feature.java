// Stand-in for Minecraft's Feature (only what this mod calls).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelWriter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomPatchConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    // Vanilla's ore, lake and patch placement is terrain generation, not run here: these place nothing.
    public static final Feature<OreConfiguration> ORE = new Feature<>(OreConfiguration.CODEC) {
        @Override
        public boolean place(FeaturePlaceContext<OreConfiguration> context) {
            return false;
        }
    };
    public static final Feature<LakeFeature.Configuration> LAKE = new LakeFeature(LakeFeature.Configuration.CODEC);
    public static final Feature<HugeFungusConfiguration> HUGE_FUNGUS = new HugeFungusFeature(HugeFungusConfiguration.CODEC);
    public static final Feature<RandomPatchConfiguration> RANDOM_PATCH = new Feature<>(RandomPatchConfiguration.CODEC) {
        @Override
        public boolean place(FeaturePlaceContext<RandomPatchConfiguration> context) {
            return false;
        }
    };
    public static final Feature<SimpleBlockConfiguration> SIMPLE_BLOCK = new Feature<>(SimpleBlockConfiguration.CODEC) {
        @Override
        public boolean place(FeaturePlaceContext<SimpleBlockConfiguration> context) {
            // Vanilla places both halves of a double plant and fails when the block above is not
            // empty; this stub sets only the origin block.
            BlockState state = context.config().toPlace().getState(context.random(), context.origin());
            if (!state.canSurvive(context.level(), context.origin())) return false;
            context.level().setBlock(context.origin(), state, 2);
            return true;
        }
    };

    private final Codec<FC> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configuredCodec = codec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    protected void setBlock(LevelWriter level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
    }
}

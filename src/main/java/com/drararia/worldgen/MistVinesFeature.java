/*
 * Grows one upright column of vine blocks from a sturdy floor and tops it with a fully aged head
 * block. The column length is picked at random from the configured range, then shortened by a
 * fixed Y cap and by the first block that can't be replaced. Placement fails when fewer than two
 * blocks would fit.
 */
package com.drararia.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Places a single upward vine column on a sturdy floor, up to a fixed Y cap,
 * with a fully grown head on top.
 */
public class MistVinesFeature extends Feature<MistVinesFeature.Config> {

    /**
     * The min and max heights form an inclusive range, and max must not be below min or the random
     * draw in place throws.
     */
    public record Config(BlockState head, BlockState body, int minHeight, int maxHeight)
            implements FeatureConfiguration {
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                BlockState.CODEC.fieldOf("head").forGetter(Config::head),
                BlockState.CODEC.fieldOf("body").forGetter(Config::body),
                Codec.INT.fieldOf("min_height").forGetter(Config::minHeight),
                Codec.INT.fieldOf("max_height").forGetter(Config::maxHeight))
                .apply(i, Config::new));
    }

    public MistVinesFeature(Codec<Config> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<Config> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        Config cfg = ctx.config();

        // vines never grow above this Y
        int vineCap = 35;
        if (origin.getY() > vineCap) return false;

        // the vine needs a sturdy floor to grow from
        BlockPos floor = origin.below();
        if (!level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP)) return false;

        // Random length in min..max, for example min 3 and max 6 gives nextInt(4), so 3 to 6
        // blocks.
        int height = cfg.minHeight() + ctx.random().nextInt(cfg.maxHeight() - cfg.minHeight() + 1);
        // At origin Y 33 this is 35 - 33 + 1 = 3, filling Y 33, 34 and 35, so the top block may
        // sit on the cap itself.
        int headroom = vineCap - origin.getY() + 1;   // stay beneath the cap
        height = Math.min(height, headroom);
        int placed = 0;
        // Counts only the unbroken run of replaceable blocks upward from the origin; a solid block
        // caps the column there.
        for (int i = 0; i < height; i++) {
            if (!level.getBlockState(origin.above(i)).canBeReplaced()) break;
            placed++;
        }
        if (placed < 2) return false;   // a stub is not a vine

        // Setting the head to MAX_AGE keeps the finished vine from growing further on random
        // ticks.
        BlockState head = cfg.head().setValue(GrowingPlantHeadBlock.AGE, GrowingPlantHeadBlock.MAX_AGE);
        BlockState body = cfg.body();
        for (int i = 0; i < placed; i++) {
            boolean tip = i == placed - 1;
            // Flag 2 sends the change to clients without triggering neighbour updates; the last
            // block placed is the head.
            level.setBlock(origin.above(i), tip ? head : body, 2);
        }
        return true;
    }
}

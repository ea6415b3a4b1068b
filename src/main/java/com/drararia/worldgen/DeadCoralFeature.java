package com.drararia.worldgen;

import com.drararia.fog.MistFog;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BaseCoralPlantTypeBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Small dead-coral cluster in Mist Sea space: a short trunk standing on a sturdy floor, with occasional
 * branches, capped with dry coral fans.
 */
public class DeadCoralFeature extends Feature<NoneFeatureConfiguration> {
    /** {coral block, coral fan} per variant: TUBE, BRAIN, BUBBLE, FIRE, HORN. */
    private static final Block[][] CORALS = {
            { Blocks.DEAD_TUBE_CORAL_BLOCK, Blocks.DEAD_TUBE_CORAL_FAN },
            { Blocks.DEAD_BRAIN_CORAL_BLOCK, Blocks.DEAD_BRAIN_CORAL_FAN },
            { Blocks.DEAD_BUBBLE_CORAL_BLOCK, Blocks.DEAD_BUBBLE_CORAL_FAN },
            { Blocks.DEAD_FIRE_CORAL_BLOCK, Blocks.DEAD_FIRE_CORAL_FAN },
            { Blocks.DEAD_HORN_CORAL_BLOCK, Blocks.DEAD_HORN_CORAL_FAN },
    };

    public DeadCoralFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    private static boolean open(WorldGenLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        // Air or any replaceable state counts as open.
        return s.isAir() || s.canBeReplaced();
    }

    /** The fan's default state, not waterlogged. */
    private static BlockState mistFan(Block fan) {
        return fan.defaultBlockState().setValue(BaseCoralPlantTypeBlock.WATERLOGGED, false);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        RandomSource random = ctx.random();

        // Only in mist space, below Y 36, on a sturdy floor.
        if (!MistFog.isMistSpace(level, origin)) return false;
        if (origin.getY() >= DraraRiaChunkGenerator.DENSE_MIST_TOP) return false;
        // The floor block's top face must be sturdy.
        if (!level.getBlockState(origin.below()).isFaceSturdy(level, origin.below(), Direction.UP))
            return false;

        Block[] set = CORALS[random.nextInt(CORALS.length)];
        Block block = set[0];
        Block fan = set[1];

        // The trunk is 2 to 4 blocks tall.
        int height = 2 + random.nextInt(3);
        BlockPos.MutableBlockPos p = origin.mutable();
        int trunk = 0;
        for (int i = 0; i < height; i++) {
            p.setWithOffset(origin, 0, i, 0);
            // Growth stops at the first blocked cell. trunk counts only placed blocks, so the cap
            // goes right above the last one.
            if (!open(level, p)) break;
            setBlock(level, p, block.defaultBlockState());
            trunk = i + 1;

            // Above the first trunk block, sometimes grow a sideways branch topped with a fan.
            if (i >= 1 && random.nextInt(2) == 0) {
                Direction dir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
                BlockPos branch = p.relative(dir);
                // continue skips only this branch; the trunk keeps growing.
                if (!open(level, branch)) continue;
                setBlock(level, branch, block.defaultBlockState());
                BlockPos branchTop = branch.above();
                if (open(level, branchTop)) setBlock(level, branchTop, mistFan(fan));
            }
        }
        // An origin that is not open places nothing and reports failure.
        if (trunk == 0) return false;

        // The fan caps the top of the trunk.
        BlockPos top = origin.above(trunk);
        if (open(level, top)) setBlock(level, top, mistFan(fan));
        return true;
    }
}

/*
 * Takes over seagrass placement whenever the Create compat flag is set. In that case the HEAD
 * injection always supplies a return value, so the vanilla body never runs; with the flag off it
 * returns at once and vanilla places as usual. A placement picks a scattered column and checks for
 * water at its ocean-floor height. It then rolls tall versus short, and in river biomes hands some
 * tall rolls to drararia$placeKelp, which stacks kelp plant blocks under a kelp head.
 */
package com.drararia.mixin;

import com.drararia.compat.CreateCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.TallSeagrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.SeagrassFeature;
import net.minecraft.world.level.levelgen.feature.configurations.ProbabilityFeatureConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When Create is loaded, seagrass placement is taken over: a tall-seagrass roll in a river biome
 * sometimes grows a kelp column of up to {@code MAX_KELP} extra blocks instead, and every other
 * roll places seagrass the way the vanilla feature does.
 */
@Mixin(SeagrassFeature.class)
public abstract class SeagrassKelpMixin {

    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void drararia$riverKelp(FeaturePlaceContext<ProbabilityFeatureConfiguration> ctx,
            CallbackInfoReturnable<Boolean> cir) {
        // Leaving cir untouched here is what lets the unmodified method run when Create is absent.
        if (!CreateCompat.LOADED) {
            return;
        }
        RandomSource random = ctx.random();
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        // Each offset is the difference of two draws in 0..7, so it ranges -7..7 and clusters near
        // 0; draws 5 and 2 give +3. Random calls come in a fixed order: dx, dz, the tall roll,
        // then the kelp roll, which short-circuit evaluation skips unless the roll is tall and the
        // biome is a river.
        int dx = random.nextInt(8) - random.nextInt(8);
        int dz = random.nextInt(8) - random.nextInt(8);
        int x = origin.getX() + dx;
        int z = origin.getZ() + dz;
        // The OCEAN_FLOOR heightmap gives the Y just above the highest solid non-fluid block, so
        // pos is the lowest cell a plant could occupy.
        int baseY = level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z);
        BlockPos pos = new BlockPos(x, baseY, z);
        if (!level.getBlockState(pos).is(Blocks.WATER)) {
            cir.setReturnValue(false);
            return;
        }
        boolean tall = random.nextDouble() < ctx.config().probability;
        // Kelp needs all three: a tall roll from the config probability, a river biome, and a
        // KELP_CHANCE (0.40) roll.
        if (tall && level.getBiome(pos).is(BiomeTags.IS_RIVER) && random.nextFloat() < KELP_CHANCE) {
            cir.setReturnValue(drararia$placeKelp(level, pos));
            return;
        }
        // The vanilla roll's ordinary jobs.
        BlockState seagrass = tall
                ? Blocks.TALL_SEAGRASS.defaultBlockState()
                : Blocks.SEAGRASS.defaultBlockState();
        // Both kinds of seagrass are checked against the base cell only, before anything is
        // written.
        if (!seagrass.canSurvive(level, pos)) {
            cir.setReturnValue(false);
            return;
        }
        // The upper half needs water above; when it is not water, nothing is placed, yet the
        // method still returns true.
        if (tall) {
            BlockPos above = pos.above();
            if (level.getBlockState(above).is(Blocks.WATER)) {
                level.setBlock(pos, seagrass, 2);
                level.setBlock(above, seagrass.setValue(TallSeagrassBlock.HALF, DoubleBlockHalf.UPPER), 2);
            }
        } else {
            level.setBlock(pos, seagrass, 2);
        }
        cir.setReturnValue(true);
    }

    /**
     * Grows upward from base while the next cell is water and fewer than MAX_KELP cells have been
     * added, so the column is at most 7 blocks. For example, with water at base+1..base+3 and no
     * water at base+4, top stops at base+3 and four blocks are written. The caller has already
     * checked that the base is water.
     */
    private static boolean drararia$placeKelp(WorldGenLevel level, BlockPos base) {
        int x = base.getX();
        int z = base.getZ();
        int top = base.getY();
        while (top - base.getY() < MAX_KELP
                && level.getBlockState(new BlockPos(x, top + 1, z)).is(Blocks.WATER)) {
            top++;
        }
        for (int y = base.getY(); y <= top; y++) {
            // Only the top cell becomes a KELP head, set to AGE 25, the property's highest value,
            // at which the head stops growing; the cells below are KELP_PLANT stems.
            boolean tip = y == top;
            BlockState state = tip
                    ? Blocks.KELP.defaultBlockState().setValue(GrowingPlantHeadBlock.AGE, 25)
                    : Blocks.KELP_PLANT.defaultBlockState();
            level.setBlock(new BlockPos(x, y, z), state, 2);
        }
        return true;
    }

    /**
     * Chance, on a tall roll in a river biome, of kelp instead of tall seagrass.
     */
    private static final float KELP_CHANCE = 0.40F;

    /**
     * Most cells the kelp column adds above its base.
     */
    private static final int MAX_KELP = 6;
}

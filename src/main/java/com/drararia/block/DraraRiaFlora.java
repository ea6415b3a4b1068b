/*
 * Defines the mod's plant blocks as static nested classes. The four vine classes pair a growing
 * head with its body block through suppliers, and each supplier is read only when the parent class
 * asks for the other half. That lets the head and body refer to each other even though one has to
 * be constructed first. The two bush classes widen the soil they can be placed on. The lichen
 * class builds its own spreader and offers a light-emission function for its block properties.
 */
package com.drararia.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.FungusBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.MultifaceSpreader;
import net.minecraft.world.level.block.TwistingVinesBlock;
import net.minecraft.world.level.block.TwistingVinesPlantBlock;
import net.minecraft.world.level.block.WeepingVinesBlock;
import net.minecraft.world.level.block.WeepingVinesPlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Only a holder for the nested block classes, so the private constructor keeps it from being
 * instantiated.
 */
public final class DraraRiaFlora {
    private DraraRiaFlora() {
    }

    /**
     * Head of a downward-growing vine, whose body block comes from a supplier instead of the
     * vanilla weeping vines plant.
     */
    public static class SetVinesBlock extends WeepingVinesBlock {
        /**
         * Read again on every getBodyBlock call, so it must return a usable block by the time the
         * vine first grows.
         */
        private final Supplier<Block> body;

        public SetVinesBlock(Supplier<Block> body, Properties properties) {
            super(properties);
            this.body = body;
        }

        @Override
        public MapCodec<WeepingVinesBlock> codec() {
            // A unit codec writes no data and always decodes to this exact instance, so this
            // block's properties are not serialized.
            return MapCodec.unit(this);
        }

        @Override
        protected Block getBodyBlock() {
            return body.get();
        }
    }

    /**
     * Body segment of the downward vine, which points back to its custom head.
     */
    public static class SetVinesPlantBlock extends WeepingVinesPlantBlock {
        private final Supplier<Block> head;

        public SetVinesPlantBlock(Supplier<Block> head, Properties properties) {
            super(properties);
            this.head = head;
        }

        @Override
        public MapCodec<WeepingVinesPlantBlock> codec() {
            return MapCodec.unit(this);
        }

        @Override
        protected GrowingPlantHeadBlock getHeadBlock() {
            // The cast requires the head supplier to return a GrowingPlantHeadBlock, such as a
            // SetVinesBlock; any other block throws ClassCastException here.
            return (GrowingPlantHeadBlock) head.get();
        }
    }

    /**
     * Upward-growing counterpart of SetVinesBlock, with the same supplier-based pairing.
     */
    public static class SetTwistingVinesBlock extends TwistingVinesBlock {
        private final Supplier<Block> body;

        public SetTwistingVinesBlock(Supplier<Block> body, Properties properties) {
            super(properties);
            this.body = body;
        }

        @Override
        public MapCodec<TwistingVinesBlock> codec() {
            return MapCodec.unit(this);
        }

        @Override
        protected Block getBodyBlock() {
            return body.get();
        }
    }

    public static class SetTwistingVinesPlantBlock extends TwistingVinesPlantBlock {
        private final Supplier<Block> head;

        public SetTwistingVinesPlantBlock(Supplier<Block> head, Properties properties) {
            super(properties);
            this.head = head;
        }

        @Override
        public MapCodec<TwistingVinesPlantBlock> codec() {
            return MapCodec.unit(this);
        }

        @Override
        protected GrowingPlantHeadBlock getHeadBlock() {
            // Same precondition as the weeping pair: the supplier must return a
            // GrowingPlantHeadBlock or the cast fails.
            return (GrowingPlantHeadBlock) head.get();
        }
    }

    public static class SetRootsBlock extends BushBlock {
        public SetRootsBlock(Properties properties) {
            super(properties);
        }

        @Override
        public MapCodec<? extends BushBlock> codec() {
            return MapCodec.unit(this);
        }

        @Override
        protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
            // Adds nylium and any dirt-tagged block to whatever ground the BushBlock default
            // already accepts.
            return state.is(BlockTags.NYLIUM) || state.is(BlockTags.DIRT) || super.mayPlaceOn(state, level, pos);
        }
    }

    /**
     * Changes nothing but the codec; the feature key and the required block pass straight to
     * FungusBlock.
     */
    public static class MistFungusBlock extends FungusBlock {
        public MistFungusBlock(ResourceKey<ConfiguredFeature<?, ?>> feature, Block requiredBlock, Properties properties) {
            super(feature, requiredBlock, properties);
        }

        @Override
        public MapCodec<FungusBlock> codec() {
            return MapCodec.unit(this);
        }
    }

    public static class PurifiedRoseBlock extends BushBlock {
        public PurifiedRoseBlock(Properties properties) {
            super(properties);
        }

        @Override
        public MapCodec<? extends BushBlock> codec() {
            return MapCodec.unit(this);
        }

        @Override
        protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
            // Accepts dirt, netherrack, soul sand, soul soil and both purifier blocks, plus the
            // BushBlock default. The two registry suppliers are resolved on each placement check.
            return state.is(BlockTags.DIRT) || state.is(Blocks.NETHERRACK) || state.is(Blocks.SOUL_SAND)
                    || state.is(Blocks.SOUL_SOIL) || state.is(DraraRiaBlocks.PURIFIER_FURNACE.get())
                    || state.is(DraraRiaBlocks.EXHAUSTED_PURIFIER.get()) || super.mayPlaceOn(state, level, pos);
        }
    }

    /**
     * Inherits the rose's placement rules and its unit codec unchanged.
     */
    public static class MistRoseBlock extends PurifiedRoseBlock {
        public MistRoseBlock(Properties properties) {
            super(properties);
        }
    }

    public static class MistLichenBlock extends MultifaceBlock {
        /**
         * Unlike the unit codecs above, this codec rebuilds a new MistLichenBlock from decoded
         * properties.
         */
        public static final MapCodec<MistLichenBlock> CODEC = simpleCodec(MistLichenBlock::new);
        private final MultifaceSpreader spreader = new MultifaceSpreader(this);

        public MistLichenBlock(Properties properties) {
            super(properties);
        }

        /**
         * Builds a light function for block properties. For example, emission(7) yields 7 for a
         * state with at least one attached face and 0 for a state with none.
         */
        public static ToIntFunction<BlockState> emission(int light) {
            return state -> MultifaceBlock.hasAnyFace(state) ? light : 0;
        }

        @Override
        public MapCodec<MistLichenBlock> codec() {
            return CODEC;
        }

        @Override
        public MultifaceSpreader getSpreader() {
            return spreader;
        }
    }
}

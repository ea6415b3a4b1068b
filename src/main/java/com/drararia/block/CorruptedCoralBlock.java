/*
 * Grows a network of thin pipe-shaped coral whose six faces each hold a boolean. A face is true
 * when the neighbour on that side is coral, an ore bud or, for the downward face only, a block
 * with a sturdy top. Placement computes all six faces at once through getConnectionState, while
 * updateShape refreshes only the face whose neighbour changed, and both use connectsTo. On a
 * random tick the block may choose one free, replaceable, misty side other than down, place an ore
 * bud there and mark that face as connected.
 */
package com.drararia.block;

import com.drararia.fog.MistFog;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Corrupted coral — a pipe-shaped block that connects to other corrupted coral,
 * to corrupted ore buds and to a sturdy floor below. On rare random ticks it
 * sprouts a CorruptedOreBudBlock into an adjacent free space inside the mist.
 */
public class CorruptedCoralBlock extends PipeBlock {
    public static final MapCodec<CorruptedCoralBlock> CODEC = simpleCodec(CorruptedCoralBlock::new);

    // One-in-N chance per random tick of trying to sprout a bud.
    private static final int BUD_SPROUT_CHANCE = 280;

    @Override
    protected MapCodec<CorruptedCoralBlock> codec() {
        return CODEC;
    }

    public CorruptedCoralBlock(BlockBehaviour.Properties properties) {
        // 0.3125 is the apothem PipeBlock uses to size the central core and the arms of the shape.
        super(0.3125f, properties);
        // Every face starts unconnected; placement replaces these values with real neighbour
        // checks.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(NORTH, false)
                .setValue(SOUTH, false)
                .setValue(EAST, false)
                .setValue(WEST, false)
                .setValue(UP, false)
                .setValue(DOWN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, SOUTH, EAST, WEST, UP, DOWN);
    }

    /**
     * Placement and neighbour updates share this test, so both give the same answer for a face;
     * the sturdy check reads the neighbour's UP face, the one that touches this block from below.
     */
    private boolean connectsTo(BlockGetter level, BlockPos neighborPos, BlockState neighbor, Direction dir) {
        return neighbor.getBlock() instanceof CorruptedCoralBlock
                || neighbor.getBlock() instanceof CorruptedOreBudBlock
                // A sturdy floor below also counts as a downward connection.
                || (dir == Direction.DOWN && neighbor.isFaceSturdy(level, neighborPos, Direction.UP));
    }

    /**
     * The block at pos itself is never read, only its six neighbours, so this works before the
     * coral is placed.
     */
    public BlockState getConnectionState(BlockGetter level, BlockPos pos) {
        BlockState state = this.defaultBlockState();
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            state = state.setValue(PROPERTY_BY_DIRECTION.get(direction),
                    this.connectsTo(level, neighborPos, level.getBlockState(neighborPos), direction));
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return this.getConnectionState(context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                      LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the face toward the changed neighbour is recomputed; the other five keep their
        // current values.
        return state.setValue(PROPERTY_BY_DIRECTION.get(direction),
                this.connectsTo(level, neighborPos, neighborState, direction));
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(BUD_SPROUT_CHANCE) != 0) return;

        List<Direction> freeDirs = new ArrayList<>();
        for (Direction direction : Direction.values()) {
            if (direction == Direction.DOWN) continue; // never sprout downward
            // A face that is already true touches coral, a bud or sturdy ground, so only
            // unconnected faces are candidates; the neighbour must also be replaceable, such as
            // air, and lie inside the mist.
            if (!state.getValue(PROPERTY_BY_DIRECTION.get(direction))) {
                BlockPos neighborPos = pos.relative(direction);
                BlockState neighbor = level.getBlockState(neighborPos);
                if (neighbor.canBeReplaced() && MistFog.isMistAt(level, neighborPos)) {
                    freeDirs.add(direction);
                }
            }
        }
        // With no candidate side, nothing happens on this tick.
        if (freeDirs.isEmpty()) return;

        Direction chosen = freeDirs.get(random.nextInt(freeDirs.size()));
        BlockPos budPos = pos.relative(chosen);
        // The bud is placed first, so its own getConnectionState already sees this coral and sets
        // its facing side to connected.
        level.setBlock(budPos, DraraRiaBlocks.CORRUPTED_ORE_BUD.get().getConnectionState(level, budPos), Block.UPDATE_ALL);
        // This coral's face toward the new bud is then set to true so that the two are joined.
        level.setBlock(pos, state.setValue(PROPERTY_BY_DIRECTION.get(chosen), true), Block.UPDATE_ALL);

        level.playSound(null, budPos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.5f, 0.6f);
    }
}

/*
 * Defines a small cube-shaped bud that stores six boolean face states, reusing the direction
 * properties declared by PipeBlock. Each face is set to true only when the block on that side is
 * corrupted coral. getConnectionState computes all six faces, both for placement and for the coral
 * when it sprouts a bud, and updateShape then keeps them current one face at a time. The collision
 * and outline shape stays the same whatever the connections are.
 */
package com.drararia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Corruption bud — sprouted by CorruptedCoralBlock; each face records whether
 * it touches corrupted coral, using the PipeBlock direction properties.
 */
public class CorruptedOreBudBlock extends Block {
    /**
     * A centred 12×12×12 pixel cube, 2 pixels in from each side, returned for every state.
     */
    private static final VoxelShape SHAPE = Block.box(2, 2, 2, 14, 14, 14);

    public CorruptedOreBudBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = this.defaultBlockState();
        // Loops over the six properties in PipeBlock's direction map, the same ones added in
        // createBlockStateDefinition, so each one defaults to false.
        for (BooleanProperty property : PipeBlock.PROPERTY_BY_DIRECTION.values()) {
            state = state.setValue(property, false);
        }
        this.registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        PipeBlock.PROPERTY_BY_DIRECTION.values().forEach(property -> builder.add(property));
    }

    public BlockState getConnectionState(BlockGetter level, BlockPos pos) {
        BlockState state = this.defaultBlockState();
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = level.getBlockState(neighborPos);
            // Only coral counts, so another bud or a sturdy block beside it leaves the face false,
            // unlike the coral's own rule.
            boolean connect = neighbor.getBlock() instanceof CorruptedCoralBlock;
            state = state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(direction), connect);
        }
        return state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return getConnectionState(context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                      LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Uses the same test as getConnectionState, limited to the face whose neighbour changed.
        boolean connect = neighborState.getBlock() instanceof CorruptedCoralBlock;
        return state.setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(direction), connect);
    }
}

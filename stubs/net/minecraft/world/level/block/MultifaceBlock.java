// Stand-in for Minecraft's MultifaceBlock (only what this mod calls).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class MultifaceBlock extends Block {
    private static final float THICKNESS = 1.0F / 16.0F;

    public MultifaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any();
        for (BooleanProperty property : PipeBlock.PROPERTY_BY_DIRECTION.values()) {
            if (state.hasProperty(property)) state = state.setValue(property, false);
        }
        registerDefaultState(state);
    }

    @Override
    protected abstract MapCodec<? extends MultifaceBlock> codec();

    public abstract MultifaceSpreader getSpreader();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (Direction direction : Direction.values()) {
            if (isFaceSupported(direction)) builder.add(getFaceProperty(direction));
        }
    }

    protected boolean isFaceSupported(Direction face) {
        return true;
    }

    public static BooleanProperty getFaceProperty(Direction direction) {
        return PipeBlock.PROPERTY_BY_DIRECTION.get(direction);
    }

    public static boolean hasFace(BlockState state, Direction direction) {
        BooleanProperty property = getFaceProperty(direction);
        return state.hasProperty(property) && state.getValue(property);
    }

    public static boolean hasAnyFace(BlockState state) {
        for (Direction direction : Direction.values()) {
            if (hasFace(state, direction)) return true;
        }
        return false;
    }

    // Faces are not modelled one by one: a neighbour holds a face when it is sturdy toward it.
    public static boolean canAttachTo(BlockGetter level, Direction direction, BlockPos pos, BlockState state) {
        // Only the neighbour's support shape is tested; Minecraft's canAttachTo also accepts a
        // neighbour whose collision shape fully covers that face, so some neighbours it accepts
        // are refused here.
        return state.isFaceSturdy(level, pos, direction.getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = Shapes.empty();
        for (Direction d : Direction.values()) {
            if (!hasFace(state, d)) continue;
            shape = Shapes.or(shape, Shapes.box(
                    d.getStepX() > 0 ? 1 - THICKNESS : 0, d.getStepY() > 0 ? 1 - THICKNESS : 0, d.getStepZ() > 0 ? 1 - THICKNESS : 0,
                    d.getStepX() < 0 ? THICKNESS : 1, d.getStepY() < 0 ? THICKNESS : 1, d.getStepZ() < 0 ? THICKNESS : 1));
        }
        return shape;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        boolean any = false;
        for (Direction d : Direction.values()) {
            if (!hasFace(state, d)) continue;
            BlockPos neighbour = pos.relative(d);
            if (!canAttachTo(level, d, neighbour, level.getBlockState(neighbour))) return false;
            any = true;
        }
        return any;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (!hasAnyFace(state)) return Blocks.AIR.defaultBlockState();
        if (hasFace(state, direction) && !canAttachTo(level, direction, neighborPos, neighborState)) {
            BlockState removed = state.setValue(getFaceProperty(direction), false);
            return hasAnyFace(removed) ? removed : Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState current = level.getBlockState(pos);
        for (Direction direction : context.getNearestLookingDirections()) {
            BlockState placed = getStateForPlacement(current, level, pos, direction);
            if (placed != null) return placed;
        }
        return null;
    }

    public boolean isValidStateForPlacement(BlockGetter level, BlockState state, BlockPos pos, Direction direction) {
        if (!isFaceSupported(direction) || (state.is(this) && hasFace(state, direction))) return false;
        BlockPos neighbour = pos.relative(direction);
        return canAttachTo(level, direction, neighbour, level.getBlockState(neighbour));
    }

    @Nullable
    public BlockState getStateForPlacement(BlockState currentState, BlockGetter level, BlockPos pos, Direction lookingDirection) {
        if (!isValidStateForPlacement(level, currentState, pos, lookingDirection)) return null;
        // A new block placed into a water source starts unwaterlogged here; Minecraft sets
        // WATERLOGGED to true in that case when the block has that property.
        BlockState base = currentState.is(this) ? currentState : defaultBlockState();
        return base.setValue(getFaceProperty(lookingDirection), true);
    }
}

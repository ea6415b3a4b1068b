// Stand-in for Minecraft's PipeBlock (only what this mod calls).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class PipeBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;
    public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION;

    static {
        Map<Direction, BooleanProperty> map = new EnumMap<>(Direction.class);
        map.put(Direction.NORTH, NORTH);
        map.put(Direction.EAST, EAST);
        map.put(Direction.SOUTH, SOUTH);
        map.put(Direction.WEST, WEST);
        map.put(Direction.UP, UP);
        map.put(Direction.DOWN, DOWN);
        PROPERTY_BY_DIRECTION = Collections.unmodifiableMap(map);
    }

    private final float apothem;

    protected PipeBlock(float apothem, BlockBehaviour.Properties properties) {
        super(properties);
        this.apothem = apothem;
    }

    @Override
    protected abstract MapCodec<? extends PipeBlock> codec();

    // A centre cube of half-width apothem, with an arm out to each connected face.
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        double lo = 0.5 - apothem;
        double hi = 0.5 + apothem;
        VoxelShape shape = Shapes.box(lo, lo, lo, hi, hi, hi);
        for (Map.Entry<Direction, BooleanProperty> entry : PROPERTY_BY_DIRECTION.entrySet()) {
            if (!state.hasProperty(entry.getValue()) || !state.getValue(entry.getValue())) continue;
            Direction d = entry.getKey();
            shape = Shapes.or(shape, Shapes.box(
                    d.getStepX() < 0 ? 0 : d.getStepX() > 0 ? hi : lo,
                    d.getStepY() < 0 ? 0 : d.getStepY() > 0 ? hi : lo,
                    d.getStepZ() < 0 ? 0 : d.getStepZ() > 0 ? hi : lo,
                    d.getStepX() < 0 ? lo : d.getStepX() > 0 ? 1 : hi,
                    d.getStepY() < 0 ? lo : d.getStepY() > 0 ? 1 : hi,
                    d.getStepZ() < 0 ? lo : d.getStepZ() > 0 ? 1 : hi));
        }
        return shape;
    }
}

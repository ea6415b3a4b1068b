// Stand-in for Minecraft's SculkShriekerBlock (only what this mod calls).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class SculkShriekerBlock extends Block {
    public static final BooleanProperty CAN_SUMMON = BlockStateProperties.CAN_SUMMON;

    public SculkShriekerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Only CAN_SUMMON is defined; Minecraft's shrieker also has SHRIEKING and WATERLOGGED
        // properties.
        registerDefaultState(stateDefinition.any().setValue(CAN_SUMMON, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CAN_SUMMON);
    }
}

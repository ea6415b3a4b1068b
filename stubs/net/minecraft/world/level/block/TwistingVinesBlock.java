// Stand-in for Minecraft's TwistingVinesBlock (only what this mod calls).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TwistingVinesBlock extends GrowingPlantHeadBlock {
    public TwistingVinesBlock(BlockBehaviour.Properties properties) {
        super(properties, Direction.UP, Block.box(4.0, 0.0, 4.0, 12.0, 15.0, 12.0), false, 0.1);
    }

    @Override
    public MapCodec<TwistingVinesBlock> codec() {
        // Decodes to this instance; Minecraft's simpleCodec builds a new block from properties.
        return MapCodec.unit(this);
    }

    @Override
    protected Block getBodyBlock() {
        return Blocks.TWISTING_VINES_PLANT;
    }

    @Override
    protected boolean canGrowInto(BlockState state) {
        return state.isAir();
    }
}

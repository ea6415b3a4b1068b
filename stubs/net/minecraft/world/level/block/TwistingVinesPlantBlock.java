// Stand-in for Minecraft's TwistingVinesPlantBlock (only what this mod calls).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TwistingVinesPlantBlock extends GrowingPlantBodyBlock {
    public TwistingVinesPlantBlock(BlockBehaviour.Properties properties) {
        super(properties, Direction.UP, Block.box(4.0, 0.0, 4.0, 12.0, 16.0, 12.0), false);
    }

    @Override
    public MapCodec<TwistingVinesPlantBlock> codec() {
        // Decodes to this instance; Minecraft's simpleCodec builds a new block instead.
        return MapCodec.unit(this);
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        return (GrowingPlantHeadBlock) Blocks.TWISTING_VINES;
    }
}

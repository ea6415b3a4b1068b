// Stand-in for Minecraft's WeepingVinesPlantBlock (only what this mod calls).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class WeepingVinesPlantBlock extends GrowingPlantBodyBlock {
    public WeepingVinesPlantBlock(BlockBehaviour.Properties properties) {
        super(properties, Direction.DOWN, Block.box(1.0, 0.0, 1.0, 15.0, 16.0, 15.0), false);
    }

    @Override
    public MapCodec<WeepingVinesPlantBlock> codec() {
        // Decodes to this instance; Minecraft's simpleCodec builds a new block instead.
        return MapCodec.unit(this);
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        return (GrowingPlantHeadBlock) Blocks.WEEPING_VINES;
    }
}

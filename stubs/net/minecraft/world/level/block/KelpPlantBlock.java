// Stand-in for Minecraft's KelpPlantBlock (only what this mod calls).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class KelpPlantBlock extends GrowingPlantBodyBlock {
    public KelpPlantBlock(BlockBehaviour.Properties properties) {
        // Magma below is accepted here too, unlike Minecraft's kelp plant, which defers to the
        // head's canAttachTo.
        super(properties, Direction.UP, Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 16.0), true);
    }

    @Override
    public MapCodec<KelpPlantBlock> codec() {
        return MapCodec.unit(this);
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        return (GrowingPlantHeadBlock) Blocks.KELP;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return Fluids.WATER.getSource(false);
    }
}

// Stand-in for Minecraft's KelpBlock (only what this mod calls).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.block.state.BlockState;

public class KelpBlock extends GrowingPlantHeadBlock {
    public KelpBlock(BlockBehaviour.Properties properties) {
        // canAttachTo is not narrowed, so this kelp also stands on a magma block, which
        // Minecraft's kelp refuses.
        super(properties, Direction.UP, Block.box(0.0, 0.0, 0.0, 16.0, 9.0, 16.0), true, 0.14);
    }

    @Override
    public MapCodec<KelpBlock> codec() {
        return MapCodec.unit(this);
    }

    @Override
    protected Block getBodyBlock() {
        return Blocks.KELP_PLANT;
    }

    @Override
    protected boolean canGrowInto(BlockState state) {
        return state.is(Blocks.WATER) && state.getFluidState().isSource();
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return Fluids.WATER.getSource(false);
    }
}

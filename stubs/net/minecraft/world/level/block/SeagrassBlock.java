// Stand-in for Minecraft's SeagrassBlock (only what this mod calls).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class SeagrassBlock extends Block {
    /**
     * Lacks survival and bonemeal rules, unlike Minecraft's bush-based seagrass.
     */
    public SeagrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return Fluids.WATER.getSource(false);
    }
}

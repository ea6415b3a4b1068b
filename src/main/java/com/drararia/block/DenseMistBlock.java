package com.drararia.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * The dense mist below the thin surface band. It is plain mist with no fog plane of its own: the
 * fluid face is all that shows, and the light it blocks is given at registration.
 */
public class DenseMistBlock extends MistBlock {
    public DenseMistBlock(int lightBlock, FlowingFluid fluid, BlockBehaviour.Properties properties) {
        // The three-argument MistBlock constructor leaves the fog plane off; only the thin
        // surface mist draws one.
        super(lightBlock, fluid, properties);
    }
}

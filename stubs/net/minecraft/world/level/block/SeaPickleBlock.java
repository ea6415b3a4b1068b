// Stand-in for Minecraft's SeaPickleBlock (only what this mod calls).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SeaPickleBlock extends Block {
    public SeaPickleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}

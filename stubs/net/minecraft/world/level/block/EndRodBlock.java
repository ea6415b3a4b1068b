// Stand-in for Minecraft's EndRodBlock (only what this mod calls).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class EndRodBlock extends Block {
    public EndRodBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft's RedstoneWallTorchBlock (only what this mod calls).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RedstoneWallTorchBlock extends RedstoneTorchBlock {
    public RedstoneWallTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft's SculkSensorBlock (only what this mod calls).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SculkSensorBlock extends Block {
    public SculkSensorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}

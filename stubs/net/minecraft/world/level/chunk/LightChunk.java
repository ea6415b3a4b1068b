// Stand-in for Minecraft's LightChunk (only what this mod calls).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

public interface LightChunk extends BlockGetter {
}

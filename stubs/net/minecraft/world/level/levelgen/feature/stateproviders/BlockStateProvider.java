// Stand-in for Minecraft's BlockStateProvider (only what this mod calls).
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    // Not decoded or encoded here: providers are dispatched through a type registry the stand-in leaves out.
    public static final Codec<BlockStateProvider> CODEC = Codec.BOOL.xmap(
            b -> { throw new UnsupportedOperationException("block state providers are not decoded here"); },
            p -> { throw new UnsupportedOperationException("block state providers are not encoded here"); });

    public static BlockStateProvider simple(BlockState state) {
        return new BlockStateProvider() {
            @Override
            public BlockState getState(RandomSource random, BlockPos pos) {
                return state;
            }
        };
    }

    public abstract BlockState getState(RandomSource random, BlockPos pos);
}

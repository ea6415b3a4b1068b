// Stand-in for Minecraft's LevelChunk (only what this mod calls).
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    // Also runs the block's removal and placement hooks and keeps its block entity, as the host does.
    @Nullable
    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        // Heightmaps and light are not updated and the chunk is not marked unsaved, unlike
        // vanilla.
        BlockState old = super.setBlockState(pos, state, isMoving);
        if (old == null) {
            return null;
        }
        boolean blockChanged = old.getBlock() != state.getBlock();
        if (!level.isClientSide) {
            old.onRemove(level, pos, state, isMoving);
        }
        if (blockChanged && old.hasBlockEntity() && !state.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (getBlockState(pos).getBlock() != state.getBlock()) {
            return null;
        }
        if (!level.isClientSide) {
            state.onPlace(level, pos, old, isMoving);
        }
        if (state.hasBlockEntity()) {
            BlockEntity be = getBlockEntity(pos);
            if (be == null || be.getType() != null && !be.getType().isValid(state)) {
                if (be != null) {
                    removeBlockEntity(pos);
                }
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos.immutable(), state);
                if (be != null) {
                    setBlockEntity(be);
                }
            } else {
                be.setBlockState(state);
            }
        }
        return old;
    }

    @Override
    public void setBlockEntity(BlockEntity blockEntity) {
        // Vanilla skips a block entity whose position's block state has none; here it is always
        // stored.
        blockEntity.setLevel(level);
        BlockEntity previous = getBlockEntity(blockEntity.getBlockPos());
        if (previous != null && previous != blockEntity) {
            previous.setRemoved();
        }
        blockEntity.clearRemoved();
        super.setBlockEntity(blockEntity);
    }
}

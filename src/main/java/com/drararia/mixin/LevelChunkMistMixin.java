/*
 * Hooks the chunk's block setter on return, so both trackers receive the chunk, position, previous
 * state and new state in that order.
 */
package com.drararia.mixin;

import com.drararia.fog.MistDryCells;
import com.drararia.gravity.VeilPassages;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Passes every committed block change in a chunk on to {@link MistDryCells}
 * and {@link VeilPassages}.
 */
@Mixin(LevelChunk.class)
public abstract class LevelChunkMistMixin {

	/**
	 * At RETURN the change is already committed, and the return value is the replaced state.
	 */
	@Inject(method = "setBlockState", at = @At("RETURN"))
	private void drararia$trackDryCells(BlockPos pos, BlockState state, boolean movedByPiston,
	                                    CallbackInfoReturnable<BlockState> cir) {
		BlockState old = cir.getReturnValue();
		// A null return means no block was changed, so neither tracker is told.
		if (old != null) {
			MistDryCells.onBlockChanged((LevelChunk) (Object) this, pos, old, state);
			VeilPassages.onBlockChanged((LevelChunk) (Object) this, pos, old, state);
		}
	}
}

/*
 * Makes sky-light source scanning treat one fixed edge as solid inside mist columns. The edge is
 * the one whose lower cell is at y=43, so sky light stops descending at that height. Every other
 * edge falls through to vanilla's occlusion test.
 */
package com.drararia.mixin;

import com.drararia.fog.MistFog;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// In a mist column, the sky-light edge whose lower cell sits at y=43 counts as
// occluded, so sky light sources stop at the mist surface.
@Mixin(ChunkSkyLightSources.class)
public abstract class ChunkSkyLightSourcesMistMixin {

	@Inject(
		method = "isEdgeOccluded(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Z",
		at = @At("HEAD"),
		cancellable = true
	)
	private static void drararia$mistSurfaceOccludes(BlockGetter level, BlockPos upperPos,
	                                           BlockState upperState, BlockPos lowerPos,
	                                           BlockState lowerState,
	                                           CallbackInfoReturnable<Boolean> cir) {
		// The Y test runs first because it is cheap. The column lookup needs a ChunkAccess, so
		// other getters keep the vanilla result. For example, y=43 in a mist column is occluded,
		// while y=44 or a non-mist column goes to vanilla.
		if (lowerPos.getY() == 43
			&& level instanceof ChunkAccess chunk
			&& MistFog.isMistColumnCell(chunk, lowerPos.getX(), lowerPos.getY(), lowerPos.getZ())) {
			cir.setReturnValue(true);
		}
	}
}

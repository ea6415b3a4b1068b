package com.drararia.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.drararia.fog.MistFog;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.lighting.LightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Makes the Mist read as solid to light. Cells of a mist column between Y 36 (inclusive) and
 * Y 44 (exclusive) whose opacity is below 4 report an opacity of 4, so the mist band blocks
 * light like fog; every other cell keeps its vanilla opacity.
 */
@Mixin(LightEngine.class)
public abstract class LightEngineMistMixin {

    @Shadow
    protected abstract LightChunk getChunk(int chunkX, int chunkZ);

    @ModifyReturnValue(method = "getOpacity", at = @At("RETURN"))
    private int drararia$mistBandOpacity(int opacity, BlockState state, BlockPos pos) {
        // Leave real geometry and non-mist air alone; only open air inside the band promotes.
        int y = pos.getY();
        // Cheap bound checks come first, so the chunk lookup runs only for cells in Y 36..43 whose
        // opacity is below 4.
        if (opacity >= MistFog.BAND_LIGHT_BLOCK || y >= MistFog.SURFACE || y < MistFog.DENSE_TOP) {
            return opacity;
        }
        // The shift by 4 turns block coordinates into chunk coordinates and floors negatives, so x
        // = -17 lands in chunk -2.
        LightChunk chunk = this.getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        // A null or non-ChunkAccess chunk fails the instanceof check, so that cell keeps its
        // vanilla opacity.
        if (chunk instanceof ChunkAccess access
                && MistFog.isMistColumnCell(access, pos.getX(), y, pos.getZ())) {
            return MistFog.BAND_LIGHT_BLOCK;
        }
        return opacity;
    }
}

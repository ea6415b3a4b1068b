// Stand-in for Minecraft's Beardifier (only what this mod calls).
package net.minecraft.world.level.levelgen;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;

// Structure pieces are not generated here, so no chunk has pieces to beard around.
public class Beardifier implements DensityFunctions.BeardifierOrMarker {
    private Beardifier() {
    }

    public static Beardifier forStructuresInChunk(StructureManager structureManager, ChunkPos chunkPos) {
        return new Beardifier();
    }

    @Override
    public double compute(DensityFunction.FunctionContext context) {
        return 0.0;
    }

    @Override
    public double minValue() {
        return 0.0;
    }

    @Override
    public double maxValue() {
        return 0.0;
    }

    @Override
    public KeyDispatchDataCodec<? extends DensityFunction> codec() {
        throw new UnsupportedOperationException("Beardifier is not serialized");
    }
}

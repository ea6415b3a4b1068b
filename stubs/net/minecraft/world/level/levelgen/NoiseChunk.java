// Stand-in for Minecraft's NoiseChunk (only what this mod calls).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.blending.Blender;

// Only the aquifer is kept: the interpolated noise fill is terrain generation, not run here.
public class NoiseChunk {
    private final Aquifer aquifer;

    private NoiseChunk(Aquifer.FluidPicker fluidPicker) {
        this.aquifer = new Aquifer.NoiseBasedAquifer(fluidPicker);
    }

    public static NoiseChunk forChunk(ChunkAccess chunk, RandomState randomState, DensityFunctions.BeardifierOrMarker beardifier,
                                      NoiseGeneratorSettings settings, Aquifer.FluidPicker fluidPicker, Blender blender) {
        return new NoiseChunk(fluidPicker);
    }

    public Aquifer aquifer() {
        return aquifer;
    }
}

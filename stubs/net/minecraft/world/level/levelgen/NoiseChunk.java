// Stand-in for Minecraft's NoiseChunk (only what this mod calls).
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.world.level.biome.Climate;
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

    // Samples the router uncached: the stand-in's density caches are pass-throughs anyway.
    public Climate.Sampler cachedClimateSampler(NoiseRouter router, List<Climate.ParameterPoint> spawnTarget) {
        return new Climate.Sampler(router.temperature(), router.vegetation(), router.continents(), router.erosion(),
                router.depth(), router.ridges(), spawnTarget);
    }

    public Aquifer aquifer() {
        return aquifer;
    }
}

// Stand-in for Minecraft's NoiseData (only what this mod calls): the vanilla noises the mod's settings look up.
package net.minecraft.data.worldgen;

import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class NoiseData {
    /**
     * Registers just these nine noises; vanilla also registers many others, such as the cave,
     * aquifer and ore vein noises.
     */
    public static void bootstrap(BootstrapContext<NormalNoise.NoiseParameters> context) {
        context.register(Noises.TEMPERATURE, new NormalNoise.NoiseParameters(-10, 1.5, 0.0, 1.0, 0.0, 0.0, 0.0));
        context.register(Noises.VEGETATION, new NormalNoise.NoiseParameters(-8, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0));
        context.register(Noises.CONTINENTALNESS, new NormalNoise.NoiseParameters(-9, 1.0, 1.0, 2.0, 2.0, 2.0, 1.0, 1.0, 1.0, 1.0));
        context.register(Noises.EROSION, new NormalNoise.NoiseParameters(-9, 1.0, 1.0, 0.0, 1.0, 1.0));
        context.register(Noises.RIDGE, new NormalNoise.NoiseParameters(-7, 1.0, 2.0, 1.0, 0.0, 0.0, 0.0));
        context.register(Noises.SHIFT, new NormalNoise.NoiseParameters(-3, 1.0, 1.0, 1.0, 0.0));
        context.register(Noises.SURFACE, new NormalNoise.NoiseParameters(-6, 1.0, 1.0, 1.0));
        context.register(Noises.SURFACE_SECONDARY, new NormalNoise.NoiseParameters(-6, 1.0, 1.0, 0.0, 1.0));
        context.register(Noises.CALCITE, new NormalNoise.NoiseParameters(-9, 1.0, 1.0, 1.0, 1.0));
    }
}

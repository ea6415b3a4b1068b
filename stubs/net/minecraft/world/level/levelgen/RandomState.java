// Stand-in for Minecraft's RandomState (only what this mod calls).
package net.minecraft.world.level.levelgen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public final class RandomState {
    private final PositionalRandomFactory random;
    private final HolderGetter<NormalNoise.NoiseParameters> noises;
    private final Map<ResourceKey<NormalNoise.NoiseParameters>, NormalNoise> noiseCache = new ConcurrentHashMap<>();
    private final NoiseRouter router;
    private final Climate.Sampler sampler;

    private RandomState(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        // Vanilla picks the legacy generator when settings.useLegacyRandomSource() is set; this
        // stub always seeds Xoroshiro, whatever that flag says.
        this.random = new XoroshiroRandomSource(seed).forkPositional();
        this.noises = noises;
        // Binds every noise of the settings' router to this seed; caches stay plain pass-throughs.
        this.router = settings.noiseRouter().mapAll(new DensityFunction.Visitor() {
            @Override
            public DensityFunction apply(DensityFunction function) {
                return function;
            }

            @Override
            public DensityFunction.NoiseHolder visitNoise(DensityFunction.NoiseHolder noise) {
                return noise.noiseData().unwrapKey()
                        .<DensityFunction.NoiseHolder>map(key -> new DensityFunction.NoiseHolder(noise.noiseData(), getOrCreateNoise(key)))
                        .orElse(noise);
            }
        });
        this.sampler = new Climate.Sampler(router.temperature(), router.vegetation(), router.continents(),
                router.erosion(), router.depth(), router.ridges(), settings.spawnTarget());
    }

    public static RandomState create(NoiseGeneratorSettings settings, HolderGetter<NormalNoise.NoiseParameters> noises, long seed) {
        return new RandomState(settings, noises, seed);
    }

    // Safe under concurrent use, as the host's is: terrain is built from several threads at once.
    public NormalNoise getOrCreateNoise(ResourceKey<NormalNoise.NoiseParameters> key) {
        return noiseCache.computeIfAbsent(key,
                k -> NormalNoise.create(random.fromHashOf(k.location()), noises.getOrThrow(k).value()));
    }

    public NoiseRouter router() {
        return router;
    }

    public Climate.Sampler sampler() {
        return sampler;
    }
}

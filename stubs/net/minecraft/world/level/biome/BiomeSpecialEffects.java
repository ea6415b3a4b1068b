// Stand-in for Minecraft's BiomeSpecialEffects (only what this mod calls).
package net.minecraft.world.level.biome;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/**
 * Of the stored effects only the grass color override has a getter here; the game exposes all of
 * them and also carries a grass color modifier and background music, which this stub lacks.
 */
public class BiomeSpecialEffects {
    private final int fogColor;
    private final int waterColor;
    private final int waterFogColor;
    private final int skyColor;
    private final Optional<Integer> foliageColorOverride;
    private final Optional<Integer> grassColorOverride;
    private final Optional<AmbientParticleSettings> ambientParticleSettings;
    private final Optional<Holder<SoundEvent>> ambientLoopSoundEvent;
    private final Optional<AmbientMoodSettings> ambientMoodSettings;
    private final Optional<AmbientAdditionsSettings> ambientAdditionsSettings;

    BiomeSpecialEffects(Builder b) {
        this.fogColor = b.fogColor;
        this.waterColor = b.waterColor;
        this.waterFogColor = b.waterFogColor;
        this.skyColor = b.skyColor;
        this.foliageColorOverride = b.foliageColorOverride;
        this.grassColorOverride = b.grassColorOverride;
        this.ambientParticleSettings = b.ambientParticle;
        this.ambientLoopSoundEvent = b.ambientLoopSoundEvent;
        this.ambientMoodSettings = b.ambientMoodSettings;
        this.ambientAdditionsSettings = b.ambientAdditionsSettings;
    }

    public Optional<Integer> getGrassColorOverride() {
        return grassColorOverride;
    }

    public static class Builder {
        private Integer fogColor;
        private Integer waterColor;
        private Integer waterFogColor;
        private Integer skyColor;
        private Optional<Integer> foliageColorOverride = Optional.empty();
        private Optional<Integer> grassColorOverride = Optional.empty();
        private Optional<AmbientParticleSettings> ambientParticle = Optional.empty();
        private Optional<Holder<SoundEvent>> ambientLoopSoundEvent = Optional.empty();
        private Optional<AmbientMoodSettings> ambientMoodSettings = Optional.empty();
        private Optional<AmbientAdditionsSettings> ambientAdditionsSettings = Optional.empty();

        public Builder fogColor(int color) {
            this.fogColor = color;
            return this;
        }

        public Builder waterColor(int color) {
            this.waterColor = color;
            return this;
        }

        public Builder waterFogColor(int color) {
            this.waterFogColor = color;
            return this;
        }

        public Builder skyColor(int color) {
            this.skyColor = color;
            return this;
        }

        public Builder foliageColorOverride(int color) {
            this.foliageColorOverride = Optional.of(color);
            return this;
        }

        public Builder grassColorOverride(int color) {
            this.grassColorOverride = Optional.of(color);
            return this;
        }

        public Builder ambientParticle(AmbientParticleSettings settings) {
            this.ambientParticle = Optional.of(settings);
            return this;
        }

        public Builder ambientLoopSound(Holder<SoundEvent> sound) {
            this.ambientLoopSoundEvent = Optional.of(sound);
            return this;
        }

        public Builder ambientMoodSound(AmbientMoodSettings settings) {
            this.ambientMoodSettings = Optional.of(settings);
            return this;
        }

        public Builder ambientAdditionsSound(AmbientAdditionsSettings settings) {
            this.ambientAdditionsSettings = Optional.of(settings);
            return this;
        }

        public BiomeSpecialEffects build() {
            if (fogColor == null || waterColor == null || waterFogColor == null || skyColor == null) {
                throw new IllegalStateException("Missing fog, water, water fog or sky color");
            }
            return new BiomeSpecialEffects(this);
        }
    }
}

package com.drararia.config;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

/**
 * Common config: fog tuning and seed. Client config: HUD, graphics and compat settings.
 */
public final class DraraRiaConfig {

    public static final ModConfigSpec COMMON_SPEC;

    /** Seed used for toxic-fog placement. 0 = use the world seed. */
    public static final ModConfigSpec.LongValue CUSTOM_SEED;
    /** Percent that effects are reduced to after death (0-100). */
    public static final ModConfigSpec.IntValue EFFECT_CUT_ON_DEATH;
    /** Overall damage scale for suffocation in fog. */
    public static final ModConfigSpec.DoubleValue FOG_DAMAGE_MULTIPLIER;
    /** Scale for intoxication gain. */
    public static final ModConfigSpec.DoubleValue TOXIC_GAIN_MULTIPLIER;
    /** Scale for chemical pollution gain. */
    public static final ModConfigSpec.DoubleValue POLLUTION_GAIN_MULTIPLIER;
    /** Chance per random tick that a niobium block in the mist corrodes one stage (0-1). */
    public static final ModConfigSpec.DoubleValue NIOBIUM_DECAY_CHANCE;
    /** Points cleared per second of safety. 0 disables recovery. */
    public static final ModConfigSpec.IntValue TOXIC_RECOVERY;
    /**
     * Same rule as TOXIC_RECOVERY: points cleared per second while safe, range 0-100, 0 disables.
     */
    public static final ModConfigSpec.IntValue POLLUTION_RECOVERY;

    /** Client-only settings: HUD effect bars, graphics and compat. */
    public static final ModConfigSpec CLIENT_SPEC;

    public static final ModConfigSpec.BooleanValue SHOW_EFFECT_BARS;
    /** Render transparent blocks opaque in Distant Horizons far LODs. */
    public static final ModConfigSpec.BooleanValue DH_OPAQUE_LODS;
    /** Draw the volumetric mist renderer (false = only the plain distance fog). */
    public static final ModConfigSpec.BooleanValue VOLUMETRIC_MIST;
    /** Volumetric mist quality preset. */
    public static final ModConfigSpec.EnumValue<MistQuality> MIST_QUALITY;
    /** Draw the volumetric mist after an Oculus/Iris shaderpack's own passes. */
    public static final ModConfigSpec.BooleanValue MIST_OVER_SHADERS;
    /** Vertical scale of the billows rolling over the mist seas (0 = flat). */
    public static final ModConfigSpec.DoubleValue MIST_BILLOWS;

    static {
        // Everything defined on this builder between push and pop lands in COMMON_SPEC under the
        // "fog" section, e.g. "fog.customSeed".
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("fog");
        // The full long range lets any seed fit. 0 is reserved for the world seed, so a custom
        // seed of 0 cannot be picked.
        CUSTOM_SEED = b.comment("Custom seed for toxic center placement. 0 uses the world seed.")
                .translation("drararia.configuration.customSeed")
                .defineInRange("customSeed", 0L, Long.MIN_VALUE, Long.MAX_VALUE);
        // The default of 50 keeps half of intoxication/pollution after death; 100 keeps all of it
        // and 0 clears all of it.
        EFFECT_CUT_ON_DEATH = b.comment("Percent that intoxication/pollution are reduced to after death (0-100).")
                .translation("drararia.configuration.effectCutOnDeath")
                .defineInRange("effectCutOnDeath", 50, 0, 100);
        FOG_DAMAGE_MULTIPLIER = b.comment("Multiplier on mist suffocation damage.")
                .translation("drararia.configuration.fogDamageMultiplier")
                .defineInRange("fogDamageMultiplier", 1.0D, 0.0D, 10.0D);
        TOXIC_GAIN_MULTIPLIER = b.comment("Multiplier on intoxication gain inside the mist.")
                .translation("drararia.configuration.toxicGainMultiplier")
                .defineInRange("toxicGainMultiplier", 1.0D, 0.0D, 10.0D);
        POLLUTION_GAIN_MULTIPLIER = b.comment("Multiplier on chemical pollution gain inside the mist.")
                .translation("drararia.configuration.pollutionGainMultiplier")
                .defineInRange("pollutionGainMultiplier", 1.0D, 0.0D, 10.0D);
        // 0.35 means roughly one random tick in three corrodes a stage. 0 stops corrosion; 1
        // corrodes on every random tick.
        NIOBIUM_DECAY_CHANCE = b.comment("Chance per random tick that a niobium block in the mist corrodes one stage.")
                .translation("drararia.configuration.niobiumDecayChance")
                .defineInRange("niobiumDecayChance", 0.35D, 0.0D, 1.0D);
        TOXIC_RECOVERY = b.comment("Intoxication points cleared per second while in a safe area",
                        "(above the mist, inside a niobium aura, or holding a purified rose). 0 disables.")
                .translation("drararia.configuration.toxicRecovery")
                .defineInRange("toxicRecovery", 1, 0, 100);
        POLLUTION_RECOVERY = b.comment("Chemical pollution points cleared per second while in a safe area. 0 disables.")
                .translation("drararia.configuration.pollutionRecovery")
                .defineInRange("pollutionRecovery", 1, 0, 100);
        b.pop();

        // Build only after every define and the closing pop, so all eight fog values are part of
        // this spec.
        COMMON_SPEC = b.build();

        // A separate builder, so these values go to the client spec only and never reach
        // COMMON_SPEC.
        ModConfigSpec.Builder cb = new ModConfigSpec.Builder();
        cb.push("hud");
        SHOW_EFFECT_BARS = cb.comment("Show intoxication and chemical pollution bars on the HUD.")
                .translation("drararia.configuration.showEffectBars")
                .define("showEffectBars", true);
        cb.pop();
        cb.push("graphics");
        VOLUMETRIC_MIST = cb.comment("Draw the mist with the volumetric renderer (soft lit fog, rolling billows over",
                        "the seas, light dying with depth). Off = only the plain distance fog.")
                .translation("drararia.configuration.volumetricMist")
                .define("volumetricMist", true);
        // The figures in this text mirror the LOW and ULTRA constants below; update both together.
        MIST_QUALITY = cb.comment("Volumetric mist quality: LOW (1/3 resolution, 40 steps) ... ULTRA (full resolution,",
                        "128 steps). MEDIUM is a good default; drop to LOW on integrated graphics.")
                .translation("drararia.configuration.mistQuality")
                .defineEnum("mistQuality", MistQuality.MEDIUM);
        MIST_OVER_SHADERS = cb.comment("Also draw the volumetric mist over an Iris/Oculus shaderpack (after the pack's",
                        "own passes). Turn off if a pack already draws its own fog for the mist.")
                .translation("drararia.configuration.mistOverShaders")
                .define("mistOverShaders", true);
        MIST_BILLOWS = cb.comment("Height scale of the billows rolling over the mist seas (0 = flat surface).")
                .translation("drararia.configuration.mistBillows")
                .defineInRange("mistBillows", 1.0D, 0.0D, 2.0D);
        cb.pop();
        cb.push("compat");
        // Defaults to off because the setting is global in Distant Horizons and changes water,
        // glass and ice too.
        DH_OPAQUE_LODS = cb.comment("With Distant Horizons installed, render transparent blocks opaque in far LODs.",
                        "No longer needed for the mist (the volumetric mist reads DH's depth and covers the far",
                        "basins itself). Global in DH: it also affects water, glass and ice in distant LODs.")
                .translation("drararia.configuration.dhOpaqueLods")
                .define("dhOpaqueLods", false);
        cb.pop();
        CLIENT_SPEC = cb.build();
    }

    /**
     * Volumetric-mist quality presets: {@code scale} is the internal-resolution multiplier, {@code steps} the
     * ray-march step count, {@code marchDistance} how far the ray travels.
     */
    public enum MistQuality implements TranslatableEnum {
        /**
         * Distance per step is marchDistance / steps: LOW 96/40 = 2.4, MEDIUM 160/64 = 2.5, HIGH
         * 224/96 ≈ 2.33, ULTRA 256/128 = 2.0. MEDIUM and HIGH share the 0.50 scale and differ only
         * in steps and reach.
         */
        LOW(0.34f, 40, 96.0f),
        MEDIUM(0.50f, 64, 160.0f),
        HIGH(0.50f, 96, 224.0f),
        ULTRA(1.00f, 128, 256.0f);

        public final float scale;
        public final int steps;
        public final float marchDistance;

        MistQuality(float scale, int steps, float marchDistance) {
            this.scale = scale;
            this.steps = steps;
            this.marchDistance = marchDistance;
        }

        @Override
        public Component getTranslatedName() {
            // Locale.ROOT keeps the lowercasing independent of the player's locale; ULTRA gives
            // "drararia.configuration.mistQuality.ultra". Renaming a constant changes this key and
            // the saved config value.
            return Component.translatable("drararia.configuration.mistQuality." + name().toLowerCase(Locale.ROOT));
        }
    }

    private DraraRiaConfig() {}
}

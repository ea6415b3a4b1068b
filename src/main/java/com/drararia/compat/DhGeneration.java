package com.drararia.compat;

import com.drararia.DraraRia;
import com.drararia.worldgen.DraraRiaChunkGenerator;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.dimension.LevelStem;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * Stops Distant Horizons from generating terrain *drafts* in the far world when the
 * overworld is made by {@link DraraRiaChunkGenerator}: the drafts put water into the
 * mist seas, so they would show up as water beyond render distance.
 *
 * <p>Distant Horizons is reached reflectively, so nothing here needs its classes.</p>
 */
public final class DhGeneration {

    private static final String DELAYED = "com.seibel.distanthorizons.api.DhApi$Delayed";
    private static final String CONFIG = "com.seibel.distanthorizons.api.interfaces.config.IDhApiConfig";
    private static final String CONFIG_VALUE =
            "com.seibel.distanthorizons.api.interfaces.config.IDhApiConfigValue";
    private static final String WORLD_GENERATION =
            "com.seibel.distanthorizons.api.interfaces.config.both.IDhApiWorldGenerationConfig";
    private static final String GENERATOR_PLAN =
            "com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiGeneratorPlan";

    private DhGeneration() {}

    /** A soft dependency has to be asked whether it is there before its API is touched. */
    public static void init() {
        if (!ModList.get().isLoaded("distanthorizons")) return;
        // Registered only when DH is present. It runs before the server starts, once the
        // overworld's generator is known.
        NeoForge.EVENT_BUS.addListener((ServerAboutToStartEvent e) -> noDrafts(e.getServer()));
    }

    private static void noDrafts(MinecraftServer server) {
        try {
            // configs is null until DH's API is ready, and then nothing is changed.
            Object configs = Class.forName(DELAYED).getField("configs").get(null);
            if (configs == null) return;
            Object generator = Class.forName(CONFIG).getMethod("worldGenerator").invoke(configs);
            Object plan = Class.forName(WORLD_GENERATION).getMethod("GeneratorPlan").invoke(generator);
            Class<?> value = Class.forName(CONFIG_VALUE);
            // Drop any earlier override, so the plan is the player's own again.
            value.getMethod("clearValue").invoke(plan);
            // This check comes after the clear, so a world with another generator keeps the
            // player's own plan.
            var stem = server.registryAccess().registryOrThrow(Registries.LEVEL_STEM).get(LevelStem.OVERWORLD);
            if (stem == null || !(stem.generator() instanceof DraraRiaChunkGenerator)) return;
            String now = String.valueOf(value.getMethod("getValue").invoke(plan));
            // SURFACE_THEN_CHUNKS keeps only full chunk generation. SURFACE_ONLY has nothing left,
            // so generation is disabled. Any other plan is left as it is.
            String instead = now.equals("SURFACE_THEN_CHUNKS") ? "CHUNKS_ONLY"
                    : now.equals("SURFACE_ONLY") ? "DISABLED" : null;
            if (instead != null) {
                set(plan, Enum.valueOf((Class<Enum>) Class.forName(GENERATOR_PLAN), instead));
                DraraRia.LOGGER.info("Distant Horizons generation plan {} -> {}: "
                        + "its drafts put water into the mist seas", now, instead);
            }
        } catch (ClassNotFoundException | NoSuchMethodException dh) {
            // Present without this API; nothing to adjust.
        } catch (Throwable t) {
            // Any other failure is logged, and the plan keeps whatever value the clear left.
            DraraRia.LOGGER.warn("Couldn't turn off Distant Horizons' terrain drafts: far mist seas "
                    + "may look like water for a while", t);
        }
    }

    /**
     * Sets a DH config value, naming Mist Seas as the source where {@code setValue}
     * takes one, and falling back to the single-argument form otherwise.
     */
    static void set(Object value, Object to) throws ReflectiveOperationException {
        Class<?> type = Class.forName(CONFIG_VALUE);
        try {
            // Only a missing two-argument method falls back. Errors thrown by the invoked method
            // propagate to the caller.
            type.getMethod("setValue", Object.class, String.class).invoke(value, to, "Mist Seas");
        } catch (NoSuchMethodException old) {
            type.getMethod("setValue", Object.class).invoke(value, to);
        }
    }
}

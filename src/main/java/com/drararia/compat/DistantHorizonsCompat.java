package com.drararia.compat;

import com.drararia.DraraRia;
import com.drararia.config.DraraRiaConfig;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Soft Distant Horizons (LOD mod) integration.
 *
 * <p>When the player joins a world, binds {@link DhMistBridge} once and sets DH's fog
 * colour mode to {@code USE_WORLD_FOG_COLOR}, so LODs are tinted with the mist colour.
 * If configured, DH's transparency is turned off so LODs draw opaque. DH's settings are
 * reached through reflection.</p>
 */
public final class DistantHorizonsCompat {

    public static final boolean LOADED = ModList.get().isLoaded("distanthorizons");

    /**
     * Becomes true after one successful apply or one failure. Only a null configs leaves it false,
     * so the next login tries again.
     */
    private static boolean applied;
    private static boolean bridgeBound;

    private DistantHorizonsCompat() {}

    public static void init() {
        if (!LOADED) return;
        // Fires on every login. The bridge is bound once, but apply() runs each time until applied
        // is set.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn e) -> {
            // Guards against binding a second BEFORE_RENDER handler on a later login.
            if (!bridgeBound) {
                bridgeBound = true;
                DhMistBridge.init();
            }
            apply();
        });
    }

    private static void apply() {
        if (applied) return;
        try {
            Object configs = Class.forName(DELAYED).getField("configs").get(null);
            if (configs == null) return; // DH's API not initialised yet; tried again on the next login
            Object graphics = Class.forName(CONFIG).getMethod("graphics").invoke(configs);
            Object fog = Class.forName(GRAPHICS).getMethod("fog").invoke(graphics);
            Object color = Class.forName(FOG).getMethod("color").invoke(fog);
            Object world = Enum.valueOf((Class<Enum>) Class.forName(FOG_COLOR_MODE), "USE_WORLD_FOG_COLOR");
            // DhGeneration.set names Mist Seas as the source where DH's setValue supports it.
            DhGeneration.set(color, world);
            // Read only on the first successful apply, so changing the option takes effect only
            // after a restart.
            boolean opaqueLods = DraraRiaConfig.DH_OPAQUE_LODS.get();
            if (opaqueLods) {
                Object transparency = Class.forName(GRAPHICS).getMethod("transparency").invoke(graphics);
                Object disabled = Enum.valueOf((Class) Class.forName(TRANSPARENCY), "DISABLED");
                DhGeneration.set(transparency, disabled);
            }
            applied = true;
            DraraRia.LOGGER.info("Distant Horizons integration applied (fog follows mist color{})",
                    opaqueLods ? "; transparent LODs forced opaque" : "");
        } catch (Throwable t) {
            // DH present but its API changed shape: skip the integration, keep the pack working.
            applied = true;
            DraraRia.LOGGER.debug("Distant Horizons fog integration skipped: {}", t.toString());
        }
    }

    /**
     * These names must match DH's API exactly. If one doesn't resolve, the catch below skips the
     * whole integration.
     */
    private static final String CONFIG = "com.seibel.distanthorizons.api.interfaces.config.IDhApiConfig";
    private static final String GRAPHICS = "com.seibel.distanthorizons.api.interfaces.config.client.IDhApiGraphicsConfig";
    private static final String FOG = "com.seibel.distanthorizons.api.interfaces.config.client.IDhApiFogConfig";
    private static final String DELAYED = "com.seibel.distanthorizons.api.DhApi$Delayed";

    private static final String FOG_COLOR_MODE = "com.seibel.distanthorizons.api.enums.rendering.EDhApiFogColorMode";
    private static final String TRANSPARENCY = "com.seibel.distanthorizons.api.enums.rendering.EDhApiTransparency";
}

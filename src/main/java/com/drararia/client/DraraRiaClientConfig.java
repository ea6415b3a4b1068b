package com.drararia.client;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// DraraRiaClientConfig — registers NeoForge's configuration screen as the mod's
// in-game config screen.
public final class DraraRiaClientConfig {

    private DraraRiaClientConfig() {
    }

    /**
     * Call with the mod's own container. The screen then lists that mod's registered configs.
     */
    public static void register(final ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}

// Stand-in for NeoForge's ModConfig (only what this mod calls).
package net.neoforged.fml.config;

import java.util.Locale;

import net.neoforged.fml.ModContainer;

public final class ModConfig {
    private final Type type;
    private final ModContainer container;

    /**
     * Spec and file name are ignored; NeoForge's ModConfig keeps both.
     */
    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.container = container;
        ModConfigs.register(this);
    }

    public Type getType() {
        return type;
    }

    public String getModId() {
        return container.getModId();
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}

// Stand-in for NeoForge's ModContainer (only what this mod calls).
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public abstract class ModContainer {
    private final String modId;
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    protected ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    /**
     * No file is read or created here; the config is only recorded.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        new ModConfig(type, configSpec, this, modId + "-" + type.extension() + ".toml");
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<? extends T> point, T extension) {
        extensionPoints.put(point, extension);
    }
}

// Stand-in for NeoForge's ModList (only what this mod calls).
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public void setLoadedMods(List<ModContainer> mods) {
        mods.forEach(mod -> loaded.add(mod.getModId()));
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}

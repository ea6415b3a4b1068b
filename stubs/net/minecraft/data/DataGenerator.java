// Stand-in for Minecraft's DataGenerator (only what this mod calls).
package net.minecraft.data;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataGenerator {
    private final PackOutput vanillaPackOutput;
    private final Map<String, DataProvider> providersToRun = new LinkedHashMap<>();

    public DataGenerator(Path rootOutputFolder) {
        this.vanillaPackOutput = new PackOutput(rootOutputFolder);
    }

    public PackOutput getPackOutput() {
        return vanillaPackOutput;
    }

    public Map<String, DataProvider> getProvidersView() {
        return java.util.Collections.unmodifiableMap(providersToRun);
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            // A second provider with the same name silently replaces the first here, while
            // Minecraft's generator throws on duplicate names.
            providersToRun.put(provider.getName(), provider);
        }
        return provider;
    }

    public void run() {
        CachedOutput output = new CachedOutput() {
        };
        for (DataProvider provider : providersToRun.values()) {
            provider.run(output).join();
        }
    }
}

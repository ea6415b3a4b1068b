// Stand-in for Minecraft's data run entry point (net.minecraft.data.Main), as NeoForge's data run starts it: loads the mod, posts GatherDataEvent, runs the providers.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.registries.VanillaRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public class Main {
    // Usage: Main [--output <folder>] [--server] [--client] [--all]; the output folder defaults to "generated".
    // This class touches no game class before the loader has run: the loader merges the mixins into them first.
    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        int output = options.indexOf("--output");
        boolean all = options.contains("--all");
        IEventBus modBus = FMLLoader.load(Dist.valueOf(System.getProperty("fml.dist", "DEDICATED_SERVER").toUpperCase()));
        DataGenerator generator = new DataGenerator(Path.of(output >= 0 ? args[output + 1] : "generated"));
        modBus.post(new GatherDataEvent(generator, CompletableFuture.completedFuture(VanillaRegistries.createLookup()),
                all || options.contains("--server"), all || options.contains("--client")));
        generator.run();
    }
}

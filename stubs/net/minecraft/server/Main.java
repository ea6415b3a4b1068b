// Stand-in for Minecraft's Main (the dedicated server's entry point): loads the mod, then starts the server.
package net.minecraft.server;

import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLLoader;

public class Main {
    // Usage: Main <player name> [seed]; -Dfml.dist=CLIENT loads the mod's client side too.
    // This class touches no game class before the loader has run: the loader merges the mixins into them first.
    public static void main(String[] args) throws Exception {
        IEventBus modBus = FMLLoader.load(Dist.valueOf(System.getProperty("fml.dist", "DEDICATED_SERVER").toUpperCase()));
        DedicatedServer.run(modBus, args);
    }
}

package com.drararia;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLLoader;

/**
 * The mod as the loader joins it, once per test JVM (surefire forks one per test class): registries
 * filled, subscribers registered, the stand-in server started with one operator player.
 */
public final class TestGame {
    public static final DedicatedServer SERVER;
    public static final ServerLevel LEVEL;
    public static final ServerPlayer PLAYER;

    static {
        try {
            // A test class that needs the client side sets -Dfml.dist=CLIENT through its own fork.
            IEventBus modBus = FMLLoader.load(Dist.valueOf(System.getProperty("fml.dist", "DEDICATED_SERVER")));
            SERVER = new DedicatedServer(MinecraftServer.loadRegistries(modBus), 20241217L);
            SERVER.startServer();
            PLAYER = SERVER.join("Steve");
            LEVEL = SERVER.overworld();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestGame() {
    }

    /** Runs whole server ticks, as the server loop does. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tickServer(() -> true);
        }
    }
}

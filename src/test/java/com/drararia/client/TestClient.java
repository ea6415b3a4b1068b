package com.drararia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLLoader;

/**
 * The mod as the loader joins it on the client dist, once per test JVM: client events posted, a client
 * level in the overworld with one local player "Steve".
 */
public final class TestClient {
    /** The mod bus, so a test can post a client registration event again and read what the mod registers. */
    public static final IEventBus MOD_BUS;
    public static final RegistryAccess.Frozen REGISTRIES;
    public static final Minecraft MC;

    static {
        try {
            MOD_BUS = FMLLoader.load(Dist.CLIENT);
            REGISTRIES = MinecraftServer.loadRegistries(MOD_BUS);
            MC = Minecraft.getInstance();
            MC.openWorld(REGISTRIES, "Steve");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestClient() {
    }
}

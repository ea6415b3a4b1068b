package com.drararia.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.TextureTarget;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

/**
 * The mod as the loader joins it on the client dist, once per test JVM: client events posted, a client
 * level in the overworld with one local player "Steve".
 */
public final class TestClient {
    public static final RegistryAccess.Frozen REGISTRIES;
    public static final Minecraft MC;

    static {
        try {
            REGISTRIES = MinecraftServer.loadRegistries(FMLLoader.load(Dist.CLIENT));
            MC = new Minecraft(location -> Optional.empty(), new TextureTarget(854, 480, true, Minecraft.ON_OSX));
            MC.level = new ClientLevel(Level.OVERWORLD, REGISTRIES,
                    REGISTRIES.registryOrThrow(Registries.LEVEL_STEM).getOrThrow(LevelStem.OVERWORLD).type());
            MC.player = new LocalPlayer(MC.level, new GameProfile(UUID.randomUUID(), "Steve"));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestClient() {
    }
}

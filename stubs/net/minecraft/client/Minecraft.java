// Stand-in for Minecraft's Minecraft (only what this mod calls).
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;
import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

// There is no game window here: the loader builds the client once the mod is loaded on the client dist.
public class Minecraft {
    public static final boolean ON_OSX = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer;
    @Nullable
    private Entity cameraEntity;
    private boolean pause;
    // No resource packs are read here.
    private final ResourceManager resourceManager = location -> Optional.empty();
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, ON_OSX);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, entityModels);

    // As the game's start-up does once mods are loaded: the first resource reload bakes the models and renderers.
    public Minecraft() {
        instance = this;
        this.gameRenderer = new GameRenderer(this);
        entityModels.onResourceManagerReload(resourceManager);
        entityRenderDispatcher.onResourceManagerReload(resourceManager);
    }

    // Opening a single-player world: the client gets the overworld's level and its local player, which logs in.
    public void openWorld(RegistryAccess registries, String playerName) {
        level = new ClientLevel(Level.OVERWORLD, registries,
                registries.registryOrThrow(Registries.LEVEL_STEM).getOrThrow(LevelStem.OVERWORLD).type());
        player = new LocalPlayer(level, new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8)), playerName));
        // As on the host, the view follows the player who joined.
        cameraEntity = player;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public DeltaTracker getTimer() {
        return DeltaTracker.ZERO;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    @Nullable
    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public boolean isPaused() {
        return pause;
    }
}

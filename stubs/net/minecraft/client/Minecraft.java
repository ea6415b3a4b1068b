// Stand-in for Minecraft's Minecraft (only what this mod calls).
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

// There is no game window here: an instance exists only once something builds the client.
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
    private final ResourceManager resourceManager;
    private final RenderTarget mainRenderTarget;
    private final ItemRenderer itemRenderer = new ItemRenderer();

    public Minecraft(ResourceManager resourceManager, RenderTarget mainRenderTarget) {
        this.resourceManager = resourceManager;
        this.mainRenderTarget = mainRenderTarget;
        this.gameRenderer = new GameRenderer(this);
        instance = this;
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

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    @Nullable
    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity entity) {
        this.cameraEntity = entity;
    }

    public boolean isPaused() {
        return pause;
    }
}

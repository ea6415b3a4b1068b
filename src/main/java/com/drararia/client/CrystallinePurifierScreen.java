package com.drararia.client;

import com.drararia.block.CrystallinePurifierMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Crystalline Purifier's screen: the item to purify above its fuel, a flame while the ritual
 * runs and an arrow that fills with the ritual's progress.
 */
public class CrystallinePurifierScreen extends AbstractContainerScreen<CrystallinePurifierMenu> {
    /** The 176x166 panel; its slot frames must sit where CrystallinePurifierMenu places the slots. */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("drararia", "textures/gui/container/crystalline_purifier.png");
    /** Vanilla's furnace flame and arrow, so the gauges read the same as a furnace's. */
    private static final ResourceLocation FLAME = ResourceLocation.withDefaultNamespace("container/furnace/lit_progress");
    private static final ResourceLocation ARROW = ResourceLocation.withDefaultNamespace("container/furnace/burn_progress");
    private static final int FLAME_SIZE = 14;
    private static final int ARROW_WIDTH = 24;
    private static final int ARROW_HEIGHT = 16;
    /** Between the process slot (56, 17) and the fuel slot (56, 53). */
    private static final int FLAME_X = 56;
    private static final int FLAME_Y = 36;
    /** To the right of the process slot, pointing away from it. */
    private static final int ARROW_X = 79;
    private static final int ARROW_Y = 34;

    public CrystallinePurifierScreen(CrystallinePurifierMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn last, so the tooltip of the hovered slot covers the panel.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
        // The menu reports only whether the ritual runs, so the flame is either whole or absent.
        if (menu.isActive()) {
            graphics.blitSprite(FLAME, leftPos + FLAME_X, topPos + FLAME_Y, FLAME_SIZE, FLAME_SIZE);
        }
        // Clamped so a stray value never draws past the arrow. Example: 50% fills 12 of 24 columns.
        int filled = Mth.clamp(menu.getProgressPercent(), 0, 100) * ARROW_WIDTH / 100;
        if (filled > 0) {
            graphics.blitSprite(ARROW, ARROW_WIDTH, ARROW_HEIGHT, 0, 0,
                    leftPos + ARROW_X, topPos + ARROW_Y, filled, ARROW_HEIGHT);
        }
    }
}

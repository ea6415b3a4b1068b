package com.drararia.client;

import com.drararia.block.PurifierFurnaceMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Purifier Furnace's screen: the fuel slot over the player's inventory, with a flame that
 * burns down as the current fuel runs out.
 */
public class PurifierFurnaceScreen extends AbstractContainerScreen<PurifierFurnaceMenu> {
    /** The 176x166 panel; its slot frames must sit where PurifierFurnaceMenu places the slots. */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("drararia", "textures/gui/container/purifier_furnace.png");
    /** Vanilla's furnace flame, so the gauge reads the same as a furnace's. */
    private static final ResourceLocation FLAME = ResourceLocation.withDefaultNamespace("container/furnace/lit_progress");
    private static final int FLAME_SIZE = 14;
    /** Just above the fuel slot, which is at 56, 53. */
    private static final int FLAME_X = 56;
    private static final int FLAME_Y = 36;

    public PurifierFurnaceScreen(PurifierFurnaceMenu menu, Inventory inventory, Component title) {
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
        if (menu.isLit()) {
            // The flame shrinks from the top and keeps at least its bottom row while lit.
            // Example: half the fuel left gives ceil(0.5 * 13) + 1 = 8 rows.
            int rows = Mth.ceil(menu.getLitProgress() * (FLAME_SIZE - 1)) + 1;
            int cut = FLAME_SIZE - rows;
            graphics.blitSprite(FLAME, FLAME_SIZE, FLAME_SIZE, 0, cut,
                    leftPos + FLAME_X, topPos + FLAME_Y + cut, FLAME_SIZE, rows);
        }
    }
}

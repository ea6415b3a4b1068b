// Stand-in for Minecraft's CartographyTableScreen (only what this mod calls).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CartographyTableMenu;

public class CartographyTableScreen extends AbstractContainerScreen<CartographyTableMenu> {
    public CartographyTableScreen(CartographyTableMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /**
     * Draws nothing here, unlike Minecraft, which draws the table background and the map preview.
     */
    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
    }
}

// Stand-in for Minecraft's GuiGraphics (only what this mod calls).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

// Draw calls are accepted and discarded; only the GUI width is kept.
public class GuiGraphics {
    private final int guiWidth;

    public GuiGraphics(int guiWidth) {
        this.guiWidth = guiWidth;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
    }

    /**
     * Returns x unchanged, where Minecraft returns the x just past the drawn text, so chained
     * strings see no advance here.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x;
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
    }

    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int uPosition, int vPosition,
                           int x, int y, int uWidth, int vHeight) {
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
    }
}

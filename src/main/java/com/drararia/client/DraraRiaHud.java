/*
 * Draws a small stack of status bars in the top-left corner of the HUD for the local player.
 * render reads toxicity and pollution from the player's attachments and resolves how the player is
 * breathing. It then draws one bar for each nonzero value and at most one breath gauge, shifting
 * down 12 pixels after each bar. The gauge shows dive air when a copper or netherite dive source
 * is active; otherwise, with a respirator worn, it shows the remaining filter.
 */
package com.drararia.client;

import com.drararia.compat.CreateCompat;
import com.drararia.config.DraraRiaConfig;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.gear.MistBreathing;
import com.drararia.gear.RespiratorItem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

// DraraRiaHud — effect bars in the top-left corner: toxicity, pollution and a breath
// gauge, each with a 0–100% value.
//
// `RegisterGuiLayersEvent.registerAboveAll` draws the layer above the vanilla HUD layers.
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class DraraRiaHud {

    /**
     * A value maps to value × 60 / 100 pixels of fill, so 50% fills 30 pixels.
     */
    private static final int BAR_WIDTH = 60;
    private static final int BAR_HEIGHT = 5;
    private static final int TOXIC_COLOR = 0xFF7CB342;
    private static final int POLLUTION_COLOR = 0xFFB36B24;
    private static final int FILTER_COLOR = 0xFFD6DCDA;
    private static final int FILTER_EMPTY_COLOR = 0xFFB3302A;

    private DraraRiaHud() {
    }

    @SubscribeEvent
    public static void registerLayers(final RegisterGuiLayersEvent event) {
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("drararia", "effects"), DraraRiaHud::render);
    }

    private static void render(final GuiGraphics graphics, final DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn without a player, while the GUI is hidden, or when the effect-bars
        // config option is off.
        if (mc.player == null || mc.options.hideGui || !DraraRiaConfig.SHOW_EFFECT_BARS.get()) {
            return;
        }
        int toxic = DraraRiaAttachments.getToxic(mc.player);
        int pollution = DraraRiaAttachments.getPollution(mc.player);

        ItemStack respirator = RespiratorItem.getWorn(mc.player);
        MistBreathing.Result breath = MistBreathing.resolve(mc.player);
        boolean diving = breath.source() == MistBreathing.Source.COPPER_DIVE
                || breath.source() == MistBreathing.Source.NETHERITE_DIVE;
        // The gauge appears while diving even without a respirator, and with a respirator even
        // when not diving.
        boolean showGauge = diving || !respirator.isEmpty();

        if (toxic <= 0 && pollution <= 0 && !showGauge) {
            return;
        }

        int x = 4;
        int y = 4;
        if (toxic > 0) {
            drawBar(graphics, mc, x, y, toxic, TOXIC_COLOR, "T");
            y += 12;
        }
        if (pollution > 0) {
            drawBar(graphics, mc, x, y, pollution, POLLUTION_COLOR, "P");
            y += 12;
        }

        // One breath gauge: the dive's air takes precedence; otherwise it shows the worn
        // respirator's filter (out of 600).
        if (showGauge) {
            int pct;
            String label;
            if (diving) {
                int max = CreateCompat.getMaxAir(breath.stack());
                // A max of 0 gives 0% instead of dividing by zero; integer division truncates, so
                // 299 air out of 300 shows 99%.
                pct = max > 0 ? CreateCompat.getAir(breath.stack()) * 100 / max : 0;
                label = "A";
            } else {
                pct = respirator.isEmpty() ? 0 : RespiratorItem.getFilter(respirator) * 100 / RespiratorItem.FILTER_CAPACITY;
                label = "F";
            }
            // An empty gauge switches to the red colour, so 0% stands out.
            drawBar(graphics, mc, x, y, pct, pct > 0 ? FILTER_COLOR : FILTER_EMPTY_COLOR, label);
        }
    }

    private static void drawBar(final GuiGraphics graphics, final Minecraft mc, final int x, final int y, final int value,
                                final int color, final String label) {
        graphics.drawString(mc.font, label, x, y - 1, 0xFFFFFFFF, true);
        int barX = x + 8;
        // The dark frame extends one pixel past the bar on every side and is drawn first, so the
        // fill covers it.
        graphics.fill(barX - 1, y - 1, barX + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, 0x88000000);
        graphics.fill(barX, y, barX + (value * BAR_WIDTH / 100), y + BAR_HEIGHT, color);
        graphics.drawString(mc.font, value + "%", barX + BAR_WIDTH + 4, y - 1, 0xFFFFFFFF, true);
    }
}

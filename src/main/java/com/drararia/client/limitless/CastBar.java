/*
 * Draws a cast bar for the Limitless figment's announced moves, as a client GUI layer registered
 * above the vanilla boss overlay. Each frame, render finds the figment in the client level and
 * stops unless it is within 140 blocks and its current move is announced. It then turns the move's
 * age over its length into progress, and draws the bar, the move's name and a fading hint from
 * translation keys built from the move's name.
 */
package com.drararia.client.limitless;

import com.drararia.entity.limitless.FigmentOfTheLimitless;
import com.drararia.entity.limitless.LimitlessArena;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** The cast bar for the engagement's telegraphed moves. */
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class CastBar {
    /**
     * Bar width in GUI pixels; the bar is centred horizontally.
     */
    private static final int WIDTH = 150;

    private CastBar() {
    }

    @SubscribeEvent
    public static void register(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.BOSS_OVERLAY,
                ResourceLocation.fromNamespaceAndPath("drararia", "cast_bar"), CastBar::render);
    }

    private static void render(GuiGraphics graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null || mc.options.hideGui) {
            return;
        }
        FigmentOfTheLimitless figment = LimitlessArena.figment(mc.level);
        // Squared distances are compared, so 140 blocks becomes 19600 and no square root is taken.
        if (figment == null || figment.distanceToSqr(mc.player) > 140.0 * 140.0
                || !figment.getMove().announced()) {
            return;
        }

        FigmentOfTheLimitless.Move move = figment.getMove();
        // Adding the partial tick smooths progress between ticks; the Math.max below keeps a zero
        // length from dividing by zero.
        float age = figment.moveAge() + delta.getGameTimeDeltaPartialTick(false);
        // Most moves fill toward release; the tethers empty as their time runs out.
        float done = Mth.clamp(age / Math.max(figment.moveLength(), 1), 0.0f, 1.0f);

        // Move SKYFALL gives the key figment.drararia.move.skyfall, and its hint uses that key
        // plus .hint.
        String key = "figment.drararia.move." + move.name().toLowerCase(Locale.ROOT);
        Component name = Component.translatable(key);
        Component hint = Component.translatable(key + ".hint");

        int cx = graphics.guiWidth() / 2;
        int x = cx - WIDTH / 2;
        int y = 34;
        graphics.fill(x - 1, y - 1, x + WIDTH + 1, y + 12, 0xB0060410);

        boolean seeking = move == FigmentOfTheLimitless.Move.TETHERS;
        // At age 20 of length 40, done is 0.5 and fill is 75 px; TETHERS also shows 75 px, but it
        // drains instead of filling.
        int fill = Math.round(WIDTH * (seeking ? 1.0f - done : done));
        graphics.fillGradient(x, y, x + fill, y + 11, 0xFF7A3CC0, 0xFF3A1670);
        // A lighter leading edge, so the advance reads over the gradient.
        graphics.fill(x + Math.max(fill - 1, 0), y, x + fill, y + 11, 0xFFFFE7C0);

        graphics.drawCenteredString(mc.font, name, cx, y + 2, 0xFFFFF4E2);
        // Hint alpha ramps up over the first 8 ticks from a floor of 0.05, which is alpha 12, and
        // is shifted into the top byte of the colour.
        float fade = Mth.clamp(age / 8.0f, 0.05f, 1.0f);
        graphics.drawCenteredString(mc.font, hint, cx, y + 16, ((int) (fade * 255.0f) << 24) | 0xE7B0FF);
    }
}

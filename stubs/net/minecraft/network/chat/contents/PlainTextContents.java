// Stand-in for Minecraft's PlainTextContents (only what this mod calls).
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public interface PlainTextContents extends ComponentContents {
    String text();

    static PlainTextContents create(String text) {
        return new LiteralContents(text);
    }

    record LiteralContents(String text) implements PlainTextContents {
    }
}

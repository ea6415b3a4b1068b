// Stand-in for Minecraft's Font (only what this mod calls).
package net.minecraft.client.gui;

// No glyphs are loaded here: text is neither measured nor drawn.
public class Font {
}

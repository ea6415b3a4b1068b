// Stand-in for Minecraft's LevelRenderer (only what this mod calls): the renderer is not rebuilt.
package net.minecraft.client.renderer;

public class LevelRenderer {
}

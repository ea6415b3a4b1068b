// Stand-in for Minecraft's Options (only what this mod calls).
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}

// Stand-in for Minecraft's Input (only what this mod calls).
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public boolean jumping;
    public boolean shiftKeyDown;
}

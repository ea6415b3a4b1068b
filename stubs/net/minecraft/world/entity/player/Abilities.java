// Stand-in for Minecraft's Abilities (only what this mod calls).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean instabuild;
    private float flyingSpeed = 0.05F;
}

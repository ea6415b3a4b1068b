// Stand-in for Minecraft's MoverType (only what this mod calls).
package net.minecraft.world.entity;

public enum MoverType {
    SELF,
    PLAYER,
    PISTON,
    SHULKER_BOX;
}

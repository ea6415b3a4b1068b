// Stand-in for Minecraft's StructureManager (only what this mod calls).
package net.minecraft.world.level;

public class StructureManager {
}

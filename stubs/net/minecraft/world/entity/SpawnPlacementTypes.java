// Stand-in for Minecraft's SpawnPlacementTypes (only what this mod calls).
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
}

// Stand-in for Minecraft's StructureSpawnOverride (only what this mod calls).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.world.level.biome.MobSpawnSettings;

public record StructureSpawnOverride(BoundingBoxType boundingBox, List<MobSpawnSettings.SpawnerData> spawns) {
    public enum BoundingBoxType {
        PIECE,
        STRUCTURE
    }
}

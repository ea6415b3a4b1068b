// Stand-in for Minecraft's WorldDimensions (only what this mod calls).
package net.minecraft.world.level.levelgen;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

public record WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    public Complete bake(Registry<LevelStem> datapackDimensions) {
        // Vanilla merges this record's dimensions into the result; this stub ignores them.
        return new Complete(datapackDimensions);
    }

    public record Complete(Registry<LevelStem> dimensions) {
    }
}

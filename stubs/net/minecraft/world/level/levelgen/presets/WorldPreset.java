// Stand-in for Minecraft's WorldPreset (only what this mod calls).
package net.minecraft.world.level.levelgen.presets;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

public class WorldPreset {
    private final Map<ResourceKey<LevelStem>, LevelStem> dimensions;

    public WorldPreset(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
        this.dimensions = dimensions;
    }

    public Optional<LevelStem> overworld() {
        return Optional.ofNullable(dimensions.get(LevelStem.OVERWORLD));
    }
}

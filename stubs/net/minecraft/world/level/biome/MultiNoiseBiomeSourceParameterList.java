// Stand-in for Minecraft's MultiNoiseBiomeSourceParameterList (only what this mod calls).
package net.minecraft.world.level.biome;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;

public class MultiNoiseBiomeSourceParameterList {
    private final Climate.ParameterList<Holder<Biome>> parameters;

    public MultiNoiseBiomeSourceParameterList(Preset preset, HolderGetter<Biome> biomes) {
        this.parameters = new Climate.ParameterList<>(List.of());
    }

    public Climate.ParameterList<Holder<Biome>> parameters() {
        return parameters;
    }

    // Vanilla's overworld climate table (OverworldBiomeBuilder) is not part of the stand-in, so the preset lists no entries.
    public record Preset(String id) {
        public static final Preset OVERWORLD = new Preset("overworld");
    }
}

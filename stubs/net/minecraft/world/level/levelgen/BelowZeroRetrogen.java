// Stand-in for Minecraft's BelowZeroRetrogen (only what this mod calls).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.chunk.ChunkAccess;

public final class BelowZeroRetrogen {
    private BelowZeroRetrogen() {
    }

    // No chunk here is upgraded from a pre-1.18 world, so no chunk has below-zero retrogen.
    public static BiomeResolver getBiomeResolver(BiomeResolver resolver, ChunkAccess chunk) {
        return resolver;
    }
}

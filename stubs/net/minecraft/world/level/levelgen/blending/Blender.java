// Stand-in for Minecraft's Blender (only what this mod calls).
package net.minecraft.world.level.levelgen.blending;

import net.minecraft.world.level.biome.BiomeResolver;

public class Blender {
    private static final Blender EMPTY = new Blender();

    public static Blender empty() {
        return EMPTY;
    }

    // No old chunks are blended here, so every blender answers with the resolver it is given.
    public BiomeResolver getBiomeResolver(BiomeResolver resolver) {
        return resolver;
    }
}

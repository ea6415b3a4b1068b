// Stand-in for Minecraft's LightTexture (only what this mod calls).
package net.minecraft.client.renderer;

import net.minecraft.world.level.dimension.DimensionType;

public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    // No light curve is modelled: brightness is the light level's share of full light.
    public static float getBrightness(DimensionType dimensionType, int lightLevel) {
        return lightLevel / 15.0F;
    }

    // The lightmap texture is not built here; this is where the host samples getBrightness per level.
    public void updateLightTexture(float partialTick) {
    }
}

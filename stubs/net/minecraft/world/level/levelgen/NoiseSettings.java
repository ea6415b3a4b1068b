// Stand-in for Minecraft's NoiseSettings (only what this mod calls).
package net.minecraft.world.level.levelgen;

public record NoiseSettings(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical) {
    static final NoiseSettings OVERWORLD_NOISE_SETTINGS = create(-64, 384, 1, 2);

    public static NoiseSettings create(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical) {
        // Vanilla also rejects ranges whose top passes the build limit; this check does not.
        if (minY % 16 != 0 || height % 16 != 0) {
            throw new IllegalStateException("minY and height have to be multiples of 16");
        }
        return new NoiseSettings(minY, height, noiseSizeHorizontal, noiseSizeVertical);
    }
}

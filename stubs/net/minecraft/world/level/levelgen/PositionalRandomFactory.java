// Stand-in for Minecraft's PositionalRandomFactory (only what this mod calls).
package net.minecraft.world.level.levelgen;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface PositionalRandomFactory {
    RandomSource at(int x, int y, int z);

    RandomSource fromHashOf(String name);

    default RandomSource fromHashOf(ResourceLocation name) {
        return fromHashOf(name.toString());
    }

    /**
     * Not in vanilla, where the factories seed from String.hashCode or MD5 instead.
     */
    static long hashOf(String name) {
        long h = 0xCBF29CE484222325L;
        for (byte b : name.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            h = (h ^ (b & 0xFF)) * 0x100000001B3L;
        }
        return h;
    }
}

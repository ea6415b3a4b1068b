package com.drararia.client;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * Texture variants for the mist fluid, with a position-keyed pick among them.
 */
public final class MistFluidTextures {
    private MistFluidTextures() {}

    /**
     * The order matters: index 0 is the base name, then _1 to _3. rotatedStill needs at least four
     * entries.
     */
    public static ResourceLocation[] variants(String base) {
        return new ResourceLocation[]{
                ResourceLocation.fromNamespaceAndPath("drararia", "block/" + base),
                ResourceLocation.fromNamespaceAndPath("drararia", "block/" + base + "_1"),
                ResourceLocation.fromNamespaceAndPath("drararia", "block/" + base + "_2"),
                ResourceLocation.fromNamespaceAndPath("drararia", "block/" + base + "_3")
        };
    }

    public static final ResourceLocation[] MIST_STILL = variants("mist_still");

    /**
     * Picks one of the four variants from a hash of the block position, so neighbouring blocks differ.
     */
    public static ResourceLocation rotatedStill(ResourceLocation[] variants, BlockPos pos) {
        // The products are taken as long so that large coordinates do not overflow int.
        long seed = (long) pos.getX() * 3129871 ^ (long) pos.getZ() * 116129781 ^ (long) pos.getY();
        seed = seed * seed * 42317861 + seed * 11;
        // The "& 3" keeps the index within 0–3 even when the seed is negative.
        return variants[(int) ((seed >> 16) & 3)];
    }
}

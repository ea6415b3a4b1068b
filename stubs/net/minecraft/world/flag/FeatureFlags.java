// Stand-in for Minecraft's FeatureFlags (only what this mod calls).
package net.minecraft.world.flag;

public class FeatureFlags {
    // Only the vanilla flag is known here; it is the one bit every default world enables.
    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(1L);
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
}

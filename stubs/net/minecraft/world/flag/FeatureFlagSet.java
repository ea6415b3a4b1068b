// Stand-in for Minecraft's FeatureFlagSet (only what this mod calls).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private final long mask;

    FeatureFlagSet(long mask) {
        this.mask = mask;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FeatureFlagSet that && mask == that.mask;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mask);
    }
}

// Stand-in for Minecraft's VerticalAnchor (only what this mod calls).
package net.minecraft.world.level.levelgen;

public interface VerticalAnchor {
    int resolveY();

    static VerticalAnchor absolute(int y) {
        return new Absolute(y);
    }

    record Absolute(int y) implements VerticalAnchor {
        @Override
        public int resolveY() {
            return y;
        }
    }
}

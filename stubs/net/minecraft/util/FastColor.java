// Stand-in for Minecraft's FastColor (only what this mod calls).
package net.minecraft.util;

public final class FastColor {
    private FastColor() {
    }

    public static final class ARGB32 {
        private ARGB32() {
        }

        public static int alpha(int color) {
            return color >>> 24;
        }

        public static int red(int color) {
            return color >> 16 & 0xFF;
        }

        public static int green(int color) {
            return color >> 8 & 0xFF;
        }

        public static int blue(int color) {
            return color & 0xFF;
        }

        public static int color(int alpha, int red, int green, int blue) {
            return alpha << 24 | red << 16 | green << 8 | blue;
        }

        public static int opaque(int color) {
            return color | 0xFF000000;
        }

        public static int lerp(float t, int from, int to) {
            return color(Mth.floor(Mth.lerp(t, alpha(from), alpha(to))), Mth.floor(Mth.lerp(t, red(from), red(to))),
                    Mth.floor(Mth.lerp(t, green(from), green(to))), Mth.floor(Mth.lerp(t, blue(from), blue(to))));
        }
    }
}

package com.drararia.entity.limitless;

/**
 * The deep tendril's path as arc-length math: joint positions, coil radius and
 * the point on the curve at a given arc length.
 */
public final class TendrilPath {

    private TendrilPath() {
    }

    /** Number of joints along the path. */
    public static final int JOINTS = 36;

    /** Arc length of the first joint. */
    private static final double FIRST = 5.0;
    /** Blocks of path between consecutive joints. */
    private static final double SPACING = 8.5;

    /** Arc length of the tip. */
    public static final double LENGTH = 560.0;
    /** How far the path is offset while not emerged at all. */
    public static final double HIDDEN = 170.0;
    /** Base height of the path. */
    private static final double HEIGHT = 211.0;
    private static final double TIP_TURN = 8.0;
    /** Past this arc length the path bends ever more steeply upward. */
    private static final double AWAY = 250.0;

    /** Radius of the tendril at an arc length: thin at the start, growing toward ~10.85. */
    public static double radius(double l) {
        // 0.35 at the base, about 6.99 at l = 135 and about 10.68 at the tip (560).
        return 0.35 + 10.5 * (1.0 - Math.exp(-l / 135.0));
    }

    /**
     * Joint 0 sits at 5 and joint 35, the last, at 302.5, well short of LENGTH.
     */
    public static double along(int joint) {
        return FIRST + SPACING * joint;
    }

    /**
     * Writes the point at arc length {@code l} into {@code out} as [x, y, z].
     * The curve is a logarithmic spiral animated by {@code clock} and varied by
     * {@code seed}; {@code emerged} in [0, 1] eases the height offset of up to
     * {@link #HIDDEN} blocks away as it approaches 1.
     */
    public static void point(double l, double clock, double seed, double emerged, double[] out) {
        double b = 0.225 + 0.04 * Math.sin(clock * 0.0029 + seed);
        // The radius grows linearly with arc length. At b = 0.225 the factor is about 0.2195, so
        // the tip at 560 sits about 131 blocks out.
        double r = 8.0 + l * b / Math.sqrt(1.0 + b * b);
        // At l = 0 the log term is 0, leaving only the clock and the seed.
        double a = Math.log(r / 8.0) / b + clock * 0.003 + seed * 3; // turns with arc length, spins over time
        double in = Math.min(l / 200.0, 1.0);
        double w = r + 7.0 * in * Math.sin(a * 1.7 - clock * 0.008 + seed); // ripple fading in over the first 200 blocks
        double c = Math.sin(clock * 0.0021 + seed) * 14.0; // slow wander of the whole curve
        double d = Math.cos(clock * 0.0017 + seed * 2) * 14.0;
        // Extra rise past 250: at the tip, 310² × 0.0042 ≈ 404 blocks.
        double away = Math.max(l - AWAY, 0.0);
        double sway = Math.min(l / 60.0, 1.0); // vertical sway fades in over the first 60 blocks
        // Smoothstep of the emergence.
        double sink = (1.0 - emerged * emerged * (3.0 - 2.0 * emerged)) * HIDDEN;

        // out needs at least 3 elements. The sink term is 170 at emerged 0, 85 at 0.5 and 0 at 1.
        out[0] = w * Math.cos(a) + c;
        // Rises 0.1 per block of arc length.
        out[1] = HEIGHT + 0.1 * l
                + 8.0 * sway * Math.sin(l / 34 - clock * 0.02) + 4.0 * Math.sin(l / 19 + clock * 0.012)
                + away * away * 0.0042
                + sink;
        out[2] = w * Math.sin(a) + d;
    }
}

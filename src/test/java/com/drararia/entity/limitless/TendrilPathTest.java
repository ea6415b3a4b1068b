package com.drararia.entity.limitless;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The tendril's joints sit along its path, and emergence lifts the whole curve by HIDDEN. */
class TendrilPathTest {

    @Test
    void jointsFollowThePathAndSinkWhileHidden() {
        assertEquals(5.0, TendrilPath.along(0));
        assertEquals(302.5, TendrilPath.along(TendrilPath.JOINTS - 1));
        assertTrue(TendrilPath.along(TendrilPath.JOINTS - 1) < TendrilPath.LENGTH);

        double[] up = new double[3];
        double[] hidden = new double[3];
        double[] half = new double[3];
        TendrilPath.point(100, 40, 0.5, 1.0, up);
        TendrilPath.point(100, 40, 0.5, 0.0, hidden);
        TendrilPath.point(100, 40, 0.5, 0.5, half);
        assertEquals(up[0], hidden[0], 1e-9);
        assertEquals(TendrilPath.HIDDEN, hidden[1] - up[1], 1e-9);
        assertEquals(TendrilPath.HIDDEN / 2, half[1] - up[1], 1e-9);
        // consecutive joints are about one spacing apart in space, never on top of each other
        double[] next = new double[3];
        TendrilPath.point(TendrilPath.along(1), 40, 0.5, 1.0, next);
        TendrilPath.point(TendrilPath.along(0), 40, 0.5, 1.0, up);
        double gap = Math.sqrt(Math.pow(next[0] - up[0], 2) + Math.pow(next[1] - up[1], 2) + Math.pow(next[2] - up[2], 2));
        assertTrue(gap > 1.0 && gap < 40.0, "gap " + gap);
        assertTrue(TendrilPath.radius(0) < TendrilPath.radius(TendrilPath.LENGTH));
    }
}

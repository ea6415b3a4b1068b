package com.drararia.entity;

import com.drararia.fog.MistFog;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Lets boats float on the mist surface as if it were water.
 */
public final class MistBoatPhysics {
    /** How far above the mist surface a boat still counts as on it. */
    private static final double ABOVE = 0.75D;

    /** How far below the mist surface a boat still counts as on it. */
    private static final double BELOW = 6.0D;

    private MistBoatPhysics() {
    }

    public static boolean onMistSurface(Boat boat) {
        double y = boat.getY();
        // Accepts only y from 38.0 to 44.75, so a boat up to six blocks under the surface at 44 is
        // still lifted.
        if (y > MistFog.SURFACE + ABOVE || y < MistFog.SURFACE - BELOW) {
            return false;
        }
        // Mist is sampled in layer 43, the block just under the surface at 44.
        return MistFog.isMistAt(boat.level(), Mth.floor(boat.getX()), 43, Mth.floor(boat.getZ()));
    }

    public static void floatOnMist(Boat boat) {
        if (!onMistSurface(boat)) {
            return;
        }

        // Depth below 44 as a share of the boat's height. A boat 0.5 deep with height 0.5625 gives
        // about 0.89. The 0.1 floor keeps a zero height from dividing by zero.
        double submerged = (MistFog.SURFACE - boat.getY()) / Math.max(boat.getBbHeight(), 0.1D);
        Vec3 v = boat.getDeltaMovement();

        if (submerged > 0.0D) {
            // Push up in proportion to how deep the boat sits, then damp the result.
            double lift = boat.getGravity();
            // With lift 0.04, v.y -0.1 and submerged 0.5 this gives (-0.06 + 0.0308) * 0.75, about
            // -0.022, so the sinking slows.
            double vy = (v.y + lift + submerged * lift / 0.65D) * 0.75D;
            boat.setDeltaMovement(v.x, vy, v.z);
        } else if (v.y < -0.2D) {
            // Soften a fast fall onto the mist.
            boat.setDeltaMovement(v.x, v.y * 0.5D, v.z);
        }

        // Clears fall distance built up before reaching the mist.
        boat.resetFallDistance();
    }

    /**
     * Where a ray from {@code eye} along {@code view} meets the mist surface, or
     * null if it points upward, starts below the surface, runs out of reach first,
     * or hits a spot with no mist beneath it.
     */
    public static Vec3 surfaceHit(Level level, Vec3 eye, Vec3 view, double reach) {
        // Near-level rays are rejected, so the division below never blows up.
        if (view.y > -1.0E-4D || eye.y <= MistFog.SURFACE) {
            return null;
        }

        // Eye at 46 with view.y -0.5 gives 4. This is in multiples of view's length, so it matches
        // reach in blocks only for a unit view.
        double distance = (eye.y - 44.0D) / -view.y;
        if (distance > reach) {
            return null;
        }

        Vec3 hit = eye.add(view.scale(distance));
        return MistFog.isMistAt(level, Mth.floor(hit.x), 43, Mth.floor(hit.z)) ? hit : null;
    }
}

package com.drararia.gravity;

import com.drararia.worldgen.MistDepths;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Helpers for the deep mist's gravity: access to an entity's {@link GravityState}, the medium at
 * a position, the pull strength in each medium and which side owns an entity's motion.
 */
public final class MistGravity {
    /** Fraction of normal gravity kept at the edges of the Veil. */
    private static final double VEIL_PULL = 0.35;
    /** Lowest share of {@link #VEIL_PULL}, reached towards the Veil's centre. */
    private static final double VEIL_PULL_MIN = 0.25;
    /** Fraction of normal gravity kept inside passage mist. */
    private static final double PASSAGE_PULL = 0.15;

    private MistGravity() {
    }

    public static GravityState state(Entity entity) {
        // Every entity must implement GravityState; any other object makes this cast throw
        // ClassCastException.
        return (GravityState) entity;
    }

    public static boolean isInverted(Entity entity) {
        return state(entity).drararia$isInverted();
    }

    /** Whether the entity is in any deep-mist medium. */
    public static boolean inDeepMist(Entity entity) {
        return state(entity).drararia$medium() != GravityState.NONE;
    }

    /** The render-side flip, smoothstepped so turning over eases in and out. */
    public static float viewFlip(Entity entity, float partialTick) {
        float s = state(entity).drararia$flip(partialTick);
        // Smoothstep keeps 0 and 1 fixed and flattens both ends: 0.25 becomes 0.15625, while 0.5
        // stays 0.5.
        return s * s * (3.0f - 2.0f * s);
    }

    /** The Veil wins where both media overlap. */
    public static int mediumAt(Level level, double x, double y, double z) {
        if (MistDepths.inVeil(y)) return GravityState.VEIL;
        return y >= MistDepths.VEIL_TOP && VeilPassages.contains(level, x, y, z)
                ? GravityState.PASSAGE : GravityState.NONE;
    }

    /** The pull for a medium at the given centre height (only the Veil varies by height). */
    public static double pull(int medium, double middleY) {
        if (medium == GravityState.PASSAGE) return PASSAGE_PULL;
        if (medium == GravityState.VEIL) {
            double halfThickness = 16.0;
            // Distance from y = -272 in half-thicknesses: -272 clamps to 0.25 for a pull of
            // 0.0875, -264 gives 0.175, and -256 or further out gives the full 0.35.
            double off = Math.abs(middleY - MistDepths.VEIL_CENTER) / halfThickness;
            return VEIL_PULL * Mth.clamp(off, VEIL_PULL_MIN, 1.0);
        }
        return 1.0;
    }

    /**
     * Who owns an entity's motion: the local player moves themselves on the client; everything
     * else is moved by the server.
     */
    public static boolean isAuthoritative(Entity entity) {
        if (entity instanceof Player player) {
            // A server-side player returns false here, so player motion is damped only on that
            // player's own client.
            return player.level().isClientSide() && player.isLocalPlayer();
        }
        return !entity.level().isClientSide();
    }
}

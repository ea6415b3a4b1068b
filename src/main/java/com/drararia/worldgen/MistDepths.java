package com.drararia.worldgen;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * The constants that say where the depths begin and end.
 */
public final class MistDepths {

    /** The lowest Y of the deep world. */
    public static final int WORLD_MIN = -512;

    /** From -512 to +320, a multiple of 16 on both ends, as section storage requires. */
    public static final int WORLD_HEIGHT = 832;

    /** The floor a vanilla {@code "minecraft:overworld"} dimension type would have. */
    public static final int VANILLA_BOTTOM = -64;

    /** The height a vanilla {@code "minecraft:overworld"} dimension type would have. */
    public static final int VANILLA_HEIGHT = 384;

    /** The sum for the vertical mirror: {@code y} maps to {@code MIRROR_SUM - y}. */
    public static final int MIRROR_SUM = -328;

    /** Top (exclusive) and bottom (inclusive) of the Veil band. */
    public static final int VEIL_TOP = -256;
    /**
     * The band covers -288 through -257, 32 blocks, with its center at -272.
     */
    public static final int VEIL_BOTTOM = -288;

    /** The middle of the Veil band. */
    public static final int VEIL_CENTER = (VEIL_BOTTOM + VEIL_TOP) / 2;

    private MistDepths() {
    }

    /** A world is deep when its floor reaches at least 32 blocks below the Veil. */
    public static boolean isDeep(LevelHeightAccessor level) {
        // The threshold is -320. A vanilla floor of -64 is not deep; WORLD_MIN of -512 is.
        return level.getMinBuildHeight() <= VEIL_BOTTOM - 32;
    }

    public static boolean isDeep(DimensionType type) {
        return type.minY() <= VEIL_BOTTOM - 32;
    }

    public static boolean isDeepOverworld(Level level) {
        // Both conditions are required: the overworld dimension and a deep floor.
        return level.dimension() == Level.OVERWORLD && isDeep(level);
    }

    /** Whether {@code y} lies in the Veil band; half-open, bottom inclusive. */
    public static boolean inVeil(double y) {
        return y >= VEIL_BOTTOM && y < VEIL_TOP;
    }

    /** Whether {@code y} lies below the Veil, in the inverted world. */
    public static boolean inInvertedWorld(double y) {
        // This starts exactly where inVeil ends, so the two never overlap.
        return y < VEIL_BOTTOM;
    }
}

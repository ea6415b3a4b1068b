// Stand-in for Minecraft's MapItemSavedData (only what this mod calls).
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    public final int centerX;
    public final int centerZ;
    public final ResourceKey<Level> dimension;
    private final boolean trackingPosition;
    private final boolean unlimitedTracking;
    public final byte scale;
    public byte[] colors = new byte[16384];
    public final boolean locked;

    private MapItemSavedData(int centerX, int centerZ, byte scale, boolean trackingPosition, boolean unlimitedTracking,
                             boolean locked, ResourceKey<Level> dimension) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
        this.trackingPosition = trackingPosition;
        this.unlimitedTracking = unlimitedTracking;
        this.locked = locked;
        this.dimension = dimension;
    }

    // The centre snaps to the grid of maps of this scale, each 128 pixels wide.
    public static MapItemSavedData createFresh(double x, double z, byte scale, boolean trackingPosition,
                                               boolean unlimitedTracking, ResourceKey<Level> dimension) {
        int size = 128 << scale;
        int cx = Math.floorDiv((int) Math.floor(x) + 64, size) * size + size / 2 - 64;
        int cz = Math.floorDiv((int) Math.floor(z) + 64, size) * size + size / 2 - 64;
        return new MapItemSavedData(cx, cz, scale, trackingPosition, unlimitedTracking, false, dimension);
    }

    /**
     * Unlike Minecraft, which also copies banner markers and decorations into the locked copy and
     * marks it dirty, this stub copies only the colours and leaves the copy clean.
     */
    public MapItemSavedData locked() {
        MapItemSavedData copy = new MapItemSavedData(centerX, centerZ, scale, trackingPosition, unlimitedTracking, true, dimension);
        copy.colors = colors.clone();
        return copy;
    }

    public MapItemSavedData scaled() {
        return createFresh(centerX, centerZ, (byte) Math.min(scale + 1, 4), trackingPosition, unlimitedTracking, dimension);
    }

    public void setColor(int x, int z, byte color) {
        if (colors[x + z * 128] != color) {
            colors[x + z * 128] = color;
            setDirty();
        }
    }

    // Player markers are only drawn on the client: nothing to track here.
    public void tickCarriedBy(Player player, ItemStack stack) {
    }
}

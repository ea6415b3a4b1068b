// Stand-in for Minecraft's PoiRecord (only what this mod calls).
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiRecord {
    private final BlockPos pos;
    private final Holder<PoiType> poiType;
    /**
     * This never changes here, so isOccupied is always false; vanilla takes and releases tickets.
     */
    private int freeTickets;

    public PoiRecord(BlockPos pos, Holder<PoiType> poiType) {
        this.pos = pos.immutable();
        this.poiType = poiType;
        this.freeTickets = poiType.value().maxTickets();
    }

    public BlockPos getPos() {
        return pos;
    }

    public Holder<PoiType> getPoiType() {
        return poiType;
    }

    public boolean hasSpace() {
        return freeTickets > 0;
    }

    public boolean isOccupied() {
        return freeTickets != poiType.value().maxTickets();
    }
}

// Stand-in for Minecraft's PoiManager (only what this mod calls).
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

// Holds the points of interest its level reports as block states change (no region files).
public class PoiManager {
    private final Map<BlockPos, PoiRecord> records = new HashMap<>();

    public void add(BlockPos pos, Holder<PoiType> type) {
        records.put(pos.immutable(), new PoiRecord(pos, type));
    }

    public void remove(BlockPos pos) {
        records.remove(pos);
    }

    public Stream<PoiRecord> getInRange(Predicate<Holder<PoiType>> typePredicate, BlockPos pos, int distance, PoiManager.Occupancy occupancy) {
        long max = (long) distance * distance;
        // Scans every record in HashMap order, where the game walks only chunk sections around
        // pos; the distance filter keeps the same records.
        return records.values().stream()
                .filter(record -> record.getPos().distSqr(pos) <= (double) max)
                .filter(record -> typePredicate.test(record.getPoiType()))
                .filter(occupancy.getTest());
    }

    public enum Occupancy {
        HAS_SPACE(PoiRecord::hasSpace),
        IS_OCCUPIED(PoiRecord::isOccupied),
        ANY(record -> true);

        private final Predicate<? super PoiRecord> test;

        Occupancy(Predicate<? super PoiRecord> test) {
            this.test = test;
        }

        public Predicate<? super PoiRecord> getTest() {
            return test;
        }
    }
}

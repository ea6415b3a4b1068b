// Stand-in for Minecraft's MultifaceGrowthConfiguration (only what this mod calls).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;

public class MultifaceGrowthConfiguration implements FeatureConfiguration {
    // Not decoded or encoded here: the mod builds these in code only.
    public static final Codec<MultifaceGrowthConfiguration> CODEC = Codec.BOOL.xmap(
            b -> { throw new UnsupportedOperationException("multiface configurations are not decoded here"); },
            c -> { throw new UnsupportedOperationException("multiface configurations are not encoded here"); });

    public final MultifaceBlock placeBlock;
    public final int searchRange;
    public final boolean canPlaceOnFloor;
    public final boolean canPlaceOnCeiling;
    public final boolean canPlaceOnWall;
    public final float chanceOfSpreading;
    public final HolderSet<Block> canBePlacedOn;
    private final List<Direction> validDirections = new ArrayList<>();

    public MultifaceGrowthConfiguration(MultifaceBlock placeBlock, int searchRange, boolean canPlaceOnFloor, boolean canPlaceOnCeiling,
                                        boolean canPlaceOnWall, float chanceOfSpreading, HolderSet<Block> canBePlacedOn) {
        this.placeBlock = placeBlock;
        this.searchRange = searchRange;
        this.canPlaceOnFloor = canPlaceOnFloor;
        this.canPlaceOnCeiling = canPlaceOnCeiling;
        this.canPlaceOnWall = canPlaceOnWall;
        this.chanceOfSpreading = chanceOfSpreading;
        this.canBePlacedOn = canBePlacedOn;
        if (canPlaceOnCeiling) validDirections.add(Direction.UP);
        if (canPlaceOnFloor) validDirections.add(Direction.DOWN);
        if (canPlaceOnWall) {
            validDirections.addAll(List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));
        }
    }

    public List<Direction> getShuffledDirectionsExcept(RandomSource random, Direction excluded) {
        List<Direction> directions = new ArrayList<>(validDirections);
        directions.remove(excluded);
        for (int i = directions.size() - 1; i > 0; i--) {
            directions.set(i, directions.set(random.nextInt(i + 1), directions.get(i)));
        }
        return directions;
    }

    public List<Direction> getShuffledDirections(RandomSource random) {
        return getShuffledDirectionsExcept(random, null);
    }
}

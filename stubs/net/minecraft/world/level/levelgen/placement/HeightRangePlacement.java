// Stand-in for Minecraft's HeightRangePlacement (only what this mod calls).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;

public class HeightRangePlacement extends PlacementModifier {
    // Not decoded or encoded here: height providers are dispatched through a type registry the stand-in leaves out.
    public static final MapCodec<HeightRangePlacement> CODEC = Codec.BOOL.<HeightRangePlacement>xmap(
            b -> { throw new UnsupportedOperationException("height ranges are not decoded here"); },
            p -> { throw new UnsupportedOperationException("height ranges are not encoded here"); }).fieldOf("height");

    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;

    private HeightRangePlacement(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static HeightRangePlacement uniform(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        return new HeightRangePlacement(minInclusive, maxInclusive);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        // Minecraft resolves each anchor against the placement context's world height; here
        // resolveY is given no context.
        int min = minInclusive.resolveY();
        int max = maxInclusive.resolveY();
        int y = min > max ? min : min + random.nextInt(max - min + 1);
        return Stream.of(new BlockPos(pos.getX(), y, pos.getZ()));
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.HEIGHT_RANGE;
    }
}

// Stand-in for Minecraft's CountPlacement (only what this mod calls).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class CountPlacement extends PlacementModifier {
    public static final MapCodec<CountPlacement> CODEC = Codec.intRange(0, 256).fieldOf("count").xmap(CountPlacement::new, c -> c.count);

    /**
     * Minecraft samples an IntProvider per call; this fixed int gives the same count every time.
     */
    private final int count;

    private CountPlacement(int count) {
        this.count = count;
    }

    public static CountPlacement of(int count) {
        return new CountPlacement(count);
    }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return Stream.generate(() -> pos).limit(count);
    }

    @Override
    public PlacementModifierType<?> type() {
        return PlacementModifierType.COUNT;
    }
}

// Stand-in for Minecraft's PoiTypes (only what this mod calls).
package net.minecraft.world.entity.ai.village.poi;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class PoiTypes {
    // Vanilla caches this per state at registration; the registry is asked here instead.
    public static Optional<Holder<PoiType>> forState(BlockState state) {
        return BuiltInRegistries.POINT_OF_INTEREST_TYPE.holders()
                .filter(holder -> holder.value().is(state))
                .<Holder<PoiType>>map(holder -> holder)
                .findFirst();
    }
}

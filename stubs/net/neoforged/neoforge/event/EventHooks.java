// Stand-in for NeoForge's EventHooks (only what this mod calls).
package net.neoforged.neoforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class EventHooks {
    private EventHooks() {
    }

    // The real hook also posts PlayerEvent.HarvestCheck; nothing in this mod listens to it.
    public static boolean doPlayerHarvestCheck(Player player, BlockState state, BlockGetter level, BlockPos pos) {
        return !state.requiresCorrectToolForDrops() || player.hasCorrectToolForDrops(state);
    }
}

// Stand-in for Minecraft's LiquidBlockRenderer (only what this mod calls).
package net.minecraft.client.renderer.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlockRenderer {
    // A neighbour hides a fluid's overlay face when it holds the same fluid.
    private static boolean isNeighborStateHidingOverlay(FluidState selfState, BlockState otherState, Direction neighborFace) {
        return otherState.getFluidState().getType().isSame(selfState.getType());
    }
}

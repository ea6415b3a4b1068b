// Stand-in for Minecraft's ClipContext (only what this mod calls).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    // Without shapes, a whole cell stops the ray when it counts for this kind of clip.
    public boolean stops(BlockState state, FluidState fluidState) {
        boolean solid = switch (block) {
            case COLLIDER -> state.blocksMotion();
            case OUTLINE, VISUAL -> !state.isAir();
            // Any non-air block counts here; Minecraft counts only blocks in the
            // fall-damage-resetting tag.
            case FALLDAMAGE_RESETTING -> !state.isAir();
        };
        boolean liquid = switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> fluidState.isSource();
            // WATER takes lava too; Minecraft's takes only water-tagged fluids.
            case ANY, WATER -> !fluidState.isEmpty();
        };
        return solid || liquid;
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}

// Stand-in for NeoForge's FluidType (only what this mod calls).
package net.neoforged.neoforge.fluids;

import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

public class FluidType {
    private final boolean canConvertToSource;

    public FluidType(Properties properties) {
        this.canConvertToSource = properties.canConvertToSource;
    }

    public boolean canConvertToSource(FluidState state, LevelReader reader, BlockPos pos) {
        return canConvertToSource;
    }

    public boolean move(FluidState state, LivingEntity entity, Vec3 movementVector, double gravity) {
        return false;
    }

    @Nullable
    public PathType getBlockPathType(FluidState state, BlockGetter level, BlockPos pos, @Nullable Mob mob, boolean canFluidLog) {
        return null;
    }

    @Nullable
    public PathType getAdjacentBlockPathType(FluidState state, BlockGetter level, BlockPos pos, @Nullable Mob mob, PathType originalType) {
        return null;
    }

    /**
     * The body is empty in this stub, so an item entity keeps its motion. NeoForge's default slows
     * the item sideways and lifts it slightly while it is in the fluid.
     */
    public void setItemMovement(ItemEntity entity) {
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    // Entity physics and pathfinding are not simulated here, so only source conversion is kept.
    public static final class Properties {
        private boolean canConvertToSource;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties motionScale(double motionScale) {
            return this;
        }

        public Properties canPushEntity(boolean canPushEntity) {
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            return this;
        }

        public Properties fallDistanceModifier(float fallDistanceModifier) {
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            this.canConvertToSource = canConvertToSource;
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            return this;
        }

        public Properties canHydrate(boolean canHydrate) {
            return this;
        }

        public Properties density(int density) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }
    }
}

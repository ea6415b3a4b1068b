package com.drararia.mixin;

import com.drararia.entity.GhostNarwhal;
import com.drararia.fog.MistFog;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Phantoms also hunt Ghost Narwhals, and a burning Phantom without a target that is not yet in
 * the mist moves its anchor down to the mist sea's top when there is mist there.
 */
@Mixin(Phantom.class)
public abstract class PhantomMixin extends Mob {
    @Shadow BlockPos anchorPoint;

    /**
     * This constructor exists only so the class compiles against Mob's constructor. The mixin
     * never uses it.
     */
    private PhantomMixin(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void drararia$huntNarwhals(CallbackInfo ci) {
        // The goal has priority 2. The true argument makes it require line of sight to the
        // narwhal.
        this.targetSelector.addGoal(
                2, new NearestAttackableTargetGoal<>(this, GhostNarwhal.class, true));
    }

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void drararia$diveWhenBurning(CallbackInfo ci) {
        // The anchor is moved only on the server, and only while the phantom has no target.
        if (this.level().isClientSide || this.getTarget() != null) {
            return;
        }
        // A phantom that is not burning keeps its anchor.
        if (this.getRemainingFireTicks() <= 0) {
            return;
        }
        if (MistFog.isInMist(this.level(), this.getX(), this.getEyeY(), this.getZ())) {
            return; // already in the mist
        }
        double mistSeaTop = 36.0;
        // This probes the centre of the block at Y 36. The anchor is set to that block only if
        // mist is found there.
        if (MistFog.isInMist(this.level(), this.getX(), mistSeaTop + 0.5, this.getZ())) {
            this.anchorPoint = new BlockPos(this.getBlockX(), (int) mistSeaTop, this.getBlockZ());
        }
        // No mist below: leave the anchor as it is.
    }
}

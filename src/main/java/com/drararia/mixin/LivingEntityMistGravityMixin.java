package com.drararia.mixin;

import com.drararia.gravity.MistGravity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The inverted jump: while an entity's gravity is inverted, the upward velocity that
 * {@code jumpFromGround} produced is mirrored to {@code -Y}.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMistGravityMixin {

    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void drararia$invertedJump(CallbackInfo ci) {
        // This is the usual mixin cast: at runtime, this is the LivingEntity the class is merged
        // into.
        LivingEntity self = (LivingEntity) (Object) this;
        if (!MistGravity.isInverted(self)) {
            return;
        }
        Vec3 v = self.getDeltaMovement();
        // Only positive Y velocity is mirrored. A jump that left zero or downward velocity is not
        // flipped back up.
        if (v.y > 0) {
            self.setDeltaMovement(v.x, -v.y, v.z);
        }
    }
}

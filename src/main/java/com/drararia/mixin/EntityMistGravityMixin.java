/*
 * Gives every entity a gravity state: an inverted flag, a medium code and a flip fraction eased
 * between ticks. Only drararia$tickGravity and drararia$setInverted change that state; every hook
 * below just reads it. getGravity is scaled and sign-flipped from the state. While inverted,
 * ground, supporting block, on-position, fall distance, step-up and resizes are mirrored so the
 * ceiling acts as the floor. The eye moves with the flip, and collision shapes also get the arena
 * sea added.
 */
package com.drararia.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.drararia.entity.limitless.LimitlessArena;
import com.drararia.gravity.GravityState;
import com.drararia.gravity.MistGravity;
import com.drararia.gravity.VeilMotion;
import com.drararia.worldgen.MistDepths;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Implementing GravityState lets other code cast any Entity to it and read or set this state.
 */
@Mixin(Entity.class)
public abstract class EntityMistGravityMixin implements GravityState {

    /**
     * For example, flip moves 0 → 0.5 after 7 ticks and reaches 1 after 14.
     */
    @Unique
    private static final float DRARARIA$FLIP_STEP = 1.0F / 14.0F; // a full flip takes 14 ticks

    @Shadow private Vec3 position;
    @Shadow private EntityDimensions dimensions;
    @Shadow private float eyeHeight;
    @Shadow public boolean verticalCollision;
    // upside down, a ceiling hit counts as the collision below
    @Shadow public boolean verticalCollisionBelow;
    @Shadow public Optional<BlockPos> mainSupportingBlockPos;
    @Shadow private boolean onGroundNoBlocks;

    @Shadow public abstract Level level();
    @Shadow public abstract AABB getBoundingBox();
    @Shadow public abstract boolean onGround();
    @Shadow public abstract float maxUpStep();

    /**
     * -1 means no height was captured, and drararia$anchorTop skips on any negative value.
     */
    @Unique
    private float drararia$heightBefore = -1.0F;

    @Unique private boolean drararia$inverted;
    /**
     * False until the first tick or setInverted. It tells tickGravity whether to snap or ease, and
     * whether to restore saved gravity.
     */
    @Unique private boolean drararia$known;
    /**
     * 0 means no mist medium at the body's middle. A nonzero code comes from MistGravity.mediumAt
     * and is fed to MistGravity.pull.
     */
    @Unique private int drararia$medium;
    /**
     * 0 is upright and 1 is inverted. drararia$flipOld holds the previous tick's value for
     * interpolation.
     */
    @Unique private float drararia$flip;
    @Unique private float drararia$flipOld;

    @Override
    public boolean drararia$isInverted() {
        return drararia$inverted;
    }

    @Override
    public int drararia$medium() {
        return drararia$medium;
    }

    @Override
    public float drararia$flip(float partialTick) {
        // Lerp is skipped when both ticks match. Example: old 0, new 1/14 and partialTick 0.5 give
        // 1/28.
        return drararia$flip == drararia$flipOld ? drararia$flip
                : Mth.lerp(partialTick, drararia$flipOld, drararia$flip);
    }

    @Override
    public void drararia$setInverted(boolean inverted) {
        this.drararia$inverted = inverted;
        this.drararia$known = true;
        // Setting both ends makes the orientation jump with no easing.
        this.drararia$flip = this.drararia$flipOld = inverted ? 1.0F : 0.0F;
    }

    @Override
    public void drararia$tickGravity() {
        // Copied before any return so interpolation always starts from last tick's value.
        drararia$flipOld = drararia$flip;
        // The fast path needs no level lookup and skips the deep-overworld test. For example, y=40
        // upright gives medium 0, while y=35 takes the full path.
        if (position.y >= 36.0 && !drararia$inverted && drararia$flip == 0.0F) {
            drararia$medium = 0;
            drararia$known = true;
            return; // high enough, upright and not mid-flip: nothing to work out
        }
        Entity self = (Entity) (Object) this;
        Level level = level();
        // For example, feet at 30 and height 1.8 give a middle of 30.9.
        double middle = position.y + dimensions.height() * 0.5;
        // Read before drararia$known is set, so the code below can tell a first tick.
        boolean hadState = drararia$known;
        if (!MistDepths.isDeepOverworld(level)) {
            drararia$medium = 0;
            drararia$inverted = false;
        } else {
            // Inside a medium, the orientation stays as it was except on a first tick.
            drararia$medium = MistGravity.mediumAt(level, position.x, middle, position.z);
            if (drararia$medium != 0) {
                if (!hadState) {
                    // first tick with no known state: restore the saved gravity
                    drararia$inverted = VeilMotion.savedGravity(self, middle < MistDepths.VEIL_CENTER);
                }
            } else {
                // Outside a medium, height alone decides: a middle below VEIL_BOTTOM inverts.
                drararia$inverted = middle < MistDepths.VEIL_BOTTOM;
            }
        }
        drararia$known = true;

        float target = drararia$inverted ? 1.0F : 0.0F;
        // ease the flip once the state is known; snap to it on the first tick
        drararia$flip = hadState ? Mth.approach(drararia$flip, target, DRARARIA$FLIP_STEP) : target;
        // Matching flipOld too keeps drararia$flip(partialTick) from interpolating across the
        // snap.
        if (!hadState) drararia$flipOld = target;
    }

    @Inject(method = "getGravity", at = @At("RETURN"), cancellable = true)
    private void drararia$veilGravity(CallbackInfoReturnable<Double> cir) {
        // Upright and outside any medium, vanilla gravity stands.
        if (!drararia$inverted && drararia$medium == 0) return;
        double falling = MistGravity.pull(drararia$medium, position.y + dimensions.height() * 0.5);
        // For example, vanilla 0.08 with a pull of 0.5, inverted, gives -0.04.
        cir.setReturnValue(cir.getReturnValueD() * (drararia$inverted ? -falling : falling));
    }

    // -- collision ----------------------------------------------------------
    // Upside down, "down" is the ceiling: report ground and support from it.

    @WrapOperation(
        method = "move",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;setOnGroundWithMovement(ZLnet/minecraft/world/phys/Vec3;)V")
    )
    private void drararia$ceilingGround(Entity self, boolean onGround, Vec3 movement, Operation<Void> original,
                                        @Local(argsOnly = true) Vec3 wanted) {
        if (drararia$inverted) {
            // Vanilla's argument is ignored here. Ground means the vertical move was blocked while
            // heading up.
            onGround = verticalCollision && wanted.y > 0.0;
            verticalCollisionBelow = onGround;
        }
        original.call(self, onGround, movement);
    }

    // upside down, the supporting block is the ceiling over the head
    @Inject(method = "checkSupportingBlock", at = @At("HEAD"), cancellable = true)
    private void drararia$ceilingSupport(boolean onGround, @Nullable Vec3 delta, CallbackInfo ci) {
        // Vanilla runs when upright or airborne.
        if (!onGround || !drararia$inverted) return;
        ci.cancel();
        Entity self = (Entity) (Object) this;
        AABB box = getBoundingBox();
        // a thin slab just above the top of the box
        AABB probe = new AABB(box.minX, box.maxY, box.minZ, box.maxX, box.maxY + 1.0E-6, box.maxZ);
        Optional<BlockPos> best = level().findSupportingBlock(self, probe);
        // This follows vanilla's fallback. If nothing is found and the last check did find blocks,
        // it retries with the box shifted back horizontally by the move. With a null delta, the
        // old support stays.
        if (best.isEmpty() && !onGroundNoBlocks) {
            if (delta != null) {
                best = level().findSupportingBlock(self, probe.move(-delta.x, 0.0, -delta.z));
                mainSupportingBlockPos = best;
            }
        } else {
            mainSupportingBlockPos = best;
        }
        // Taken after any retry, so the next call knows whether this one found a block.
        onGroundNoBlocks = best.isEmpty();
    }

    @Inject(method = "getOnPos(F)Lnet/minecraft/core/BlockPos;", at = @At("HEAD"), cancellable = true)
    private void drararia$ceilingOnPos(float yOffset, CallbackInfoReturnable<BlockPos> cir) {
        if (!drararia$inverted) return;
        // The top replaces the feet, since the support is above.
        double top = getBoundingBox().maxY;
        if (mainSupportingBlockPos.isPresent()) {
            BlockPos pos = mainSupportingBlockPos.get();
            // A near-zero offset returns the support block itself.
            if (yOffset <= 1.0E-5F) {
                cir.setReturnValue(pos);
                return;
            }
            BlockState state = level().getBlockState(pos);
            // For offsets up to 0.5 on a block whose collision extends vertically, the support
            // stays. Otherwise the result is the block at top plus offset, taken upward.
            cir.setReturnValue(yOffset <= 0.5F && state.collisionExtendsVertically(level(), pos, (Entity) (Object) this)
                    ? pos : pos.atY(Mth.floor(top + yOffset)));
            return;
        }
        // With no support, the block containing the point yOffset above the head is returned.
        cir.setReturnValue(BlockPos.containing(position.x, top + yOffset, position.z));
    }

    @Inject(method = "checkFallDamage", at = @At("HEAD"))
    private void drararia$softLanding(double movedY, boolean onGround, BlockState state, BlockPos pos, CallbackInfo ci) {
        if (!onGround || !drararia$inverted) return;
        // landing on the arena floor ends the fall
        if (LimitlessArena.floorWithin(level(), getBoundingBox(), 0.0, 0.0, 0.01)) {
            ((Entity) (Object) this).resetFallDistance();
        }
    }

    // upside down, falling means moving up: flip the sign so the fall distance
    // builds up the same way
    @ModifyVariable(method = "checkFallDamage", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private double drararia$invertedFall(double movedY) {
        // For example, moving up 0.5 while inverted passes -0.5, which counts as a 0.5 fall.
        return drararia$inverted ? -movedY : movedY;
    }

    // Step-up mirrored for ceilings: when blocked sideways while upside down,
    // try stepping down by maxUpStep and keep the result if it gets further.
    @Inject(method = "collide", at = @At("RETURN"), cancellable = true)
    private void drararia$ceilingStep(Vec3 movement, CallbackInfoReturnable<Vec3> cir) {
        float stepHeight = maxUpStep();
        // No step height, or upright, leaves vanilla's result.
        if (stepHeight <= 0.0F || !drararia$inverted) return;
        Vec3 collided = cir.getReturnValue();
        boolean blockedX = movement.x != collided.x;
        boolean blockedZ = movement.z != collided.z;
        boolean blockedUp = movement.y != collided.y && movement.y > 0.0;
        // Proceeds only when blocked sideways and also either stopped while moving up or on the
        // ground.
        if (!(blockedX || blockedZ) || !blockedUp && !onGround()) return;

        Entity self = (Entity) (Object) this;
        Level level = level();
        AABB box = getBoundingBox();
        // Entity collision shapes in the widened box are gathered once and reused by every probe
        // below.
        List<VoxelShape> boxShapes = level.getEntityCollisions(self, box.expandTowards(movement.x, -stepHeight, movement.z));
        // First try: the full sideways move together with a step of stepHeight away from the
        // ceiling.
        Vec3 stepped = Entity.collideBoundingBox(self, new Vec3(movement.x, -stepHeight, movement.z), box, level, boxShapes);
        Vec3 highStep = Entity.collideBoundingBox(self, new Vec3(0.0, -stepHeight, 0.0),
                box.expandTowards(movement.x, 0.0, movement.z), level, boxShapes);
        // The second try runs only when the vertical probe was cut short. Like vanilla, it moves
        // first vertically and then sideways, keeping whichever try got further.
        if (highStep.y > -stepHeight) {
            Vec3 horizontal = Entity.collideBoundingBox(self, new Vec3(movement.x, 0.0, movement.z),
                    box.move(highStep), level, boxShapes).add(highStep);
            if (horizontal.horizontalDistanceSqr() > stepped.horizontalDistanceSqr()) {
                stepped = horizontal;
            }
        }
        // If neither try beats vanilla's horizontal distance, vanilla's result stands.
        if (stepped.horizontalDistanceSqr() <= collided.horizontalDistanceSqr()) return;

        // Moves back toward the ceiling by the stepped distance plus the original vertical move.
        // For example, stepped.y -0.5 with movement.y 0.08 probes +0.58.
        Vec3 back = Entity.collideBoundingBox(self, new Vec3(0.0, -stepped.y + movement.y, 0.0),
                box.move(stepped), level, boxShapes);
        cir.setReturnValue(stepped.add(back));
    }

    // lets the arena's sea add to the collision shapes
    @ModifyVariable(method = "collideBoundingBox", at = @At("HEAD"), argsOnly = true)
    private static List<VoxelShape> drararia$solidSea(List<VoxelShape> real, @Nullable Entity self, Vec3 wanted,
                                                      AABB box, Level level) {
        // Static and run for every collideBoundingBox call, including ones with a null entity.
        return LimitlessArena.withSea(level, self, wanted, box, real);
    }

    // -- the view -------------------------------------------------------------

    // moves the eye towards the other end of the body as the view flips
    @Inject(method = "getEyeY", at = @At("RETURN"), cancellable = true)
    private void drararia$invertedEyeY(CallbackInfoReturnable<Double> cir) {
        // The current tick's value is read, not an interpolated one.
        if (drararia$flip <= 0.0F) return;
        double flip = MistGravity.viewFlip((Entity) (Object) this, 1.0F);
        // The eye moves to y + height - eyeHeight. For example, height 1.8 and eye 1.62 shift by
        // -1.44 at full flip, putting the eye 1.62 below the top.
        cir.setReturnValue(cir.getReturnValueD() + (dimensions.height() - 2.0 * eyeHeight) * flip);
    }

    // the same shift for the interpolated eye position
    @Inject(method = "getEyePosition(F)Lnet/minecraft/world/phys/Vec3;", at = @At("RETURN"), cancellable = true)
    private void drararia$invertedEyePosition(float partialTick, CallbackInfoReturnable<Vec3> cir) {
        // Both ticks are checked, so the last frame of easing back to upright still shifts.
        if (drararia$flip <= 0.0F && drararia$flipOld <= 0.0F) return;
        Vec3 eye = cir.getReturnValue();
        double flip = MistGravity.viewFlip((Entity) (Object) this, partialTick);
        cir.setReturnValue(new Vec3(eye.x,
                eye.y + (dimensions.height() - 2.0 * eyeHeight) * flip, eye.z));
    }

    // -- keeping "on top" on top through a resize -------------------------------

    // refreshDimensions keeps the bottom of the box in place. Upside down the top
    // is the side against the ceiling, so keep the top in place instead.
    @Inject(method = "refreshDimensions", at = @At("HEAD"))
    private void drararia$rememberHeight(CallbackInfo ci) {
        // Runs before vanilla replaces the dimensions. Null dimensions record -1.
        drararia$heightBefore = dimensions != null ? dimensions.height() : -1.0F;
    }

    @Inject(method = "refreshDimensions", at = @At("TAIL"))
    private void drararia$anchorTop(CallbackInfo ci) {
        float before = drararia$heightBefore;
        float after = dimensions.height();
        // Skips when nothing was captured, the height is unchanged, or the entity is upright.
        if (before < 0.0F || before == after || !drararia$inverted) return;
        Entity self = (Entity) (Object) this;
        // only the side that owns the movement moves the entity
        if (MistGravity.isAuthoritative(self)) {
            // For example, a height going from 1.8 to 1.5 raises y by 0.3, so the top stays in
            // place.
            self.setPos(position.x, position.y + (before - after), position.z);
        }
    }
}

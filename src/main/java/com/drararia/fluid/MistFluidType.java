/*
 * Fluid type for the mist fluids. Entities inside move by ordinary air physics, items fall as in
 * air, and pathfinding gets no special path type. airLikeProperties supplies the base properties.
 * The tint and texture base stored by the constructor are used only to build the client extension,
 * which adds per-position still textures and a fixed fog color.
 */
package com.drararia.fluid;

import com.drararia.client.MistFluidTextures;
import com.mojang.blaze3d.shaders.FogShape;

import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidType;

import org.joml.Vector3f;

/**
 * Fluid type shared by the Mist family: air-like movement, per-fluid tint and
 * textures, and a pale gray fog color.
 */
public class MistFluidType extends FluidType {

    /**
     * Tint handed to the client renderer through getTintColor.
     */
    private final int tintColor;
    /**
     * Prefix for the still and flowing textures under drararia:block/.
     */
    private final String textureBase;

    public MistFluidType(Properties properties, int tintColor, String textureBase) {
        super(properties);
        this.tintColor = tintColor;
        this.textureBase = textureBase;
    }

    /**
     * Base properties for Mist fluids: no swimming, drowning, pushing, boating,
     * hydrating, source conversion or extinguishing, and full fall distance.
     */
    public static Properties airLikeProperties() {
        // motionScale 0 means no current ever pushes entities. A fall distance modifier of 1.0
        // lets fall distance build up in full, as in air.
        return Properties.create()
                .density(2).viscosity(1000).canSwim(false).canDrown(false)
                .canPushEntity(false).motionScale(0.0)
                .canHydrate(false).canConvertToSource(false).canExtinguish(false)
                .supportsBoating(false)
                .fallDistanceModifier(1.0F);
    }

    /** Moves entities as in open air, following vanilla's normal travel physics. */
    @Override
    public boolean move(FluidState state, LivingEntity entity, Vec3 travelVector, double gravity) {
        // Returning true tells NeoForge the fluid has handled movement, so the built-in fluid
        // physics is skipped.
        BlockPos posBelow = entity.getBlockPosBelowThatAffectsMyMovement();
        float friction = entity.level().getBlockState(posBelow)
                .getFriction(entity.level(), posBelow, entity);
        // On the ground the block's friction is scaled by 0.91 (0.6 gives 0.546); in the air only
        // 0.91 applies.
        float frictionWeight = entity.onGround() ? friction * 0.91f : 0.91f;
        Vec3 moved = entity.handleRelativeFrictionAndCalculateMovement(travelVector, friction);
        double yMove = moved.y;
        if (entity.hasEffect(MobEffects.LEVITATION)) {
            // Eases vertical speed 20% per tick toward 0.05 × (amplifier + 1), for example toward
            // 0.05 at amplifier 0.
            yMove += (0.05 * (entity.getEffect(MobEffects.LEVITATION).getAmplifier() + 1) - moved.y) * 0.2;
        } else if (entity.level().isClientSide && !entity.level().hasChunkAt(posBelow)) {
            // On a client whose chunk below is not loaded, the entity sinks at 0.1 while above the
            // world floor and holds still at or below it.
            yMove = entity.getY() > (double) entity.level().getMinBuildHeight() ? -0.1 : 0.0;
        } else {
            yMove -= gravity;
        }
        if (entity.shouldDiscardFriction()) {
            entity.setDeltaMovement(moved.x, yMove, moved.z);
        } else {
            // Flying animals damp vertical speed like horizontal speed; all others use 0.98.
            entity.setDeltaMovement(
                    moved.x * frictionWeight,
                    entity instanceof FlyingAnimal ? yMove * frictionWeight : yMove * 0.98,
                    moved.z * frictionWeight);
        }
        return true;
    }

    /** No path type of its own, so pathfinding falls back to its default handling. */
    @Override
    public PathType getBlockPathType(FluidState state, BlockGetter level, BlockPos pos, Mob mob,
                                     boolean canFluidLog) {
        // Null defers to the default path type handling.
        return null;
    }

    @Override
    public PathType getAdjacentBlockPathType(FluidState state, BlockGetter level, BlockPos pos,
                                             Mob mob, PathType originalType) {
        return null;
    }

    /** Items fall under normal gravity, except ones without gravity. */
    @Override
    public void setItemMovement(ItemEntity entity) {
        if (!entity.isNoGravity()) {
            // Adds only the 0.04 pull; no drag is applied here.
            entity.setDeltaMovement(entity.getDeltaMovement().add(0.0, -0.04, 0.0));
        }
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        // Copied into locals for the anonymous client extension to capture.
        int tint = tintColor;
        String base = textureBase;
        consumer.accept(new IClientFluidTypeExtensions() {
            private final ResourceLocation still = ResourceLocation.fromNamespaceAndPath("drararia", "block/" + base + "_still");
            private final ResourceLocation flow = ResourceLocation.fromNamespaceAndPath("drararia", "block/" + base + "_flow");
            // Rotated variants of the still texture, picked per position.
            private final ResourceLocation[] stillRotations =
                    MistFluidTextures.variants(base + "_still");

            @Override public ResourceLocation getStillTexture() {
                return still;
            }

            @Override public ResourceLocation getFlowingTexture() {
                return flow;
            }

            @Override
            public ResourceLocation getStillTexture(FluidState state, BlockAndTintGetter getter,
                                                    BlockPos pos) {
                // Chooses among the rotated variants by block position.
                return MistFluidTextures.rotatedStill(stillRotations, pos);
            }

            @Override public int getTintColor() {
                return tint;
            }

            @Override
            public Vector3f modifyFogColor(Camera camera, float partialTick,
                                           ClientLevel level, int renderDistance, float darkenWorldAmount,
                                           Vector3f fluidFogColor) {
                // The same color every call, whatever the inputs.
                return new Vector3f(0.88f, 0.90f, 0.93f); // pale gray fog
            }

            // Leaves the fog distances and shape as they are.
            @Override
            public void modifyFogRender(Camera camera, FogRenderer.FogMode mode, float renderDistance,
                                        float partialTick, float nearDistance, float farDistance,
                                        FogShape shape) {
            }
        });
    }
}

/*
 * Registers two fluid families with NeoForge deferred registers. Acid has one FluidType plus a
 * source and flowing pair; mist has two FluidTypes (thin and dense), each with its own source and
 * flowing pair. Each fluid supplier builds its Properties from the holders of its type, source and
 * flowing fluid, so every pair refers to itself both ways. The holders exist from class
 * initialisation, while suppliers run only during registration, so those forward references
 * resolve. Nothing is registered until FLUID_TYPES and FLUIDS are attached to the mod event bus.
 */
package com.drararia.fluid;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.item.DraraRiaItems;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Registers the acid and mist fluids: a {@link FluidType} for each identity and source/flowing
 *  fluids for their behaviour. */
public final class DraraRiaFluids {
    /**
     * Holds ACID_TYPE, MIST_TYPE and DENSE_MIST_TYPE under the drararia namespace.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "drararia");
    /**
     * Holds the six source and flowing fluids under the drararia namespace.
     */
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "drararia");

    /**
     * The drararia:mist fluid tag key. Its members come from tag data, not from this class.
     */
    public static final TagKey<Fluid> MIST_TAG =
            TagKey.create(Registries.FLUID, ResourceLocation.fromNamespaceAndPath("drararia", "mist"));

    /** Fluid type for acid: density, viscosity and interaction rules, plus its client textures. */
    public static final DeferredHolder<FluidType, FluidType> ACID_TYPE = FLUID_TYPES.register("acid",
            () -> new FluidType(FluidType.Properties.create()
                    .density(1200).viscosity(1500)
                    .canSwim(false)
                    .canDrown(true)
                    .canHydrate(false)
                    .canConvertToSource(false)
                    .supportsBoating(false)) {
                @Override
                public void initializeClient(java.util.function.Consumer<
                        net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions> consumer) {
                    // The client asks for textures through this extension; both are fixed resource
                    // locations, not computed per fluid state.
                    consumer.accept(new net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions() {
                        private static final ResourceLocation STILL =
                                ResourceLocation.fromNamespaceAndPath("drararia", "block/acid_still");
                        private static final ResourceLocation FLOW =
                                ResourceLocation.fromNamespaceAndPath("drararia", "block/acid_flow");

                        @Override public ResourceLocation getStillTexture() { return STILL; }
                        @Override public ResourceLocation getFlowingTexture() { return FLOW; }
                    });
                }
            });

    /**
     * Source and Flowing each get a fresh Properties from properties(), both naming the same type
     * and pair, which is how each fluid finds its counterpart.
     */
    public static final DeferredHolder<Fluid, FlowingFluid> ACID = FLUIDS.register("acid",
            () -> new BaseFlowingFluid.Source(properties()));
    public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_ACID = FLUIDS.register("flowing_acid",
            () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * Safe to reference ACID and FLOWING_ACID here because this runs from the suppliers at
     * registration, after both holders are assigned. Acid is the only fluid given a bucket.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(ACID_TYPE, ACID, FLOWING_ACID)
                .block(DraraRiaBlocks.ACID)
                .bucket(DraraRiaItems.ACID_BUCKET);
    }

    // --- The mist: a fluid you can stand in ---

    /** Thin and dense mist share the air-like properties and differ in their texture. */
    public static final DeferredHolder<FluidType, FluidType> MIST_TYPE = FLUID_TYPES.register("mist",
            () -> new MistFluidType(MistFluidType.airLikeProperties(), -1, "mist_thin"));

    /**
     * Built the same way as MIST_TYPE; only the texture name passed differs.
     */
    public static final DeferredHolder<FluidType, FluidType> DENSE_MIST_TYPE = FLUID_TYPES.register("dense_mist",
            () -> new MistFluidType(MistFluidType.airLikeProperties(), -1, "mist"));

    public static final DeferredHolder<Fluid, FlowingFluid> MIST = FLUIDS.register("mist",
            () -> new MistFluid.Source(mistProperties()));
    public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_MIST = FLUIDS.register("flowing_mist",
            () -> new MistFluid.Flowing(mistProperties()));
    public static final DeferredHolder<Fluid, FlowingFluid> DENSE_MIST = FLUIDS.register("dense_mist",
            () -> new MistFluid.Source(denseMistProperties()));
    public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_DENSE_MIST = FLUIDS.register("flowing_dense_mist",
            () -> new MistFluid.Flowing(denseMistProperties()));

    /**
     * levelDecreasePerBlock(2) shortens spread: a source of amount 8 gives 6, 4 and 2 in the next
     * blocks, then 2 − 2 = 0 stops it, so flat mist reaches three blocks out. tickRate(10) updates
     * it every 10 ticks. No bucket is set.
     */
    private static BaseFlowingFluid.Properties mistProperties() {
        // Short slope distance: mist is a soft blanket that pools and fills lows, it does not stream.
        return new BaseFlowingFluid.Properties(MIST_TYPE, MIST, FLOWING_MIST)
                .block(DraraRiaBlocks.MIST)
                .slopeFindDistance(2).levelDecreasePerBlock(2).tickRate(10);
    }

    /**
     * Same spread values as mist; only the type, fluid pair and block differ.
     */
    private static BaseFlowingFluid.Properties denseMistProperties() {
        return new BaseFlowingFluid.Properties(DENSE_MIST_TYPE, DENSE_MIST, FLOWING_DENSE_MIST)
                .block(DraraRiaBlocks.DENSE_MIST)
                .slopeFindDistance(2).levelDecreasePerBlock(2).tickRate(10);
    }

    /**
     * Only static registrations live here, so no instances are made.
     */
    private DraraRiaFluids() {}
}

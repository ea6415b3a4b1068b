package com.drararia.gear;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The gear registries: the respirator's armor material and the data components that the
 * mod's items carry on their stacks.
 */
public final class DraraRiaGear {
    private DraraRiaGear() {}

    /** The respirator's armor material; RespiratorItem takes it as a holder. */
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "drararia");

    /**
     * Every component here is persistent, so it survives saving, and network-synced, because the
     * client reads it for the HUD, tooltips and item properties.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "drararia");

    /**
     * A leather-grade helmet: the respirator's worth is its filter, not its armor.
     */
    public static final Holder<ArmorMaterial> RESPIRATOR_MATERIAL = ARMOR_MATERIALS.register("respirator",
            () -> new ArmorMaterial(
                    // Only a helmet is made of it; other types read 0.
                    Map.of(ArmorItem.Type.HELMET, 1),
                    15,
                    SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.of(Items.LEATHER),
                    // The layer's asset name gives textures/models/armor/respirator_layer_1.png.
                    List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("drararia", "respirator"))),
                    0.0F,
                    0.0F));

    /** Filter left in a respirator, out of {@link RespiratorItem#FILTER_CAPACITY}; absent means empty. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FILTER =
            register("filter", Codec.INT, ByteBufCodecs.VAR_INT);

    /** Marks a tool as Beyond-touched; only its presence counts. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Unit>> BEYOND_TOUCHED =
            register("beyond_touched", Unit.CODEC, StreamCodec.unit(Unit.INSTANCE));

    /** A Misty Map's upper view. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<MapId>> UPPER_MAP =
            register("upper_map", MapId.CODEC, MapId.STREAM_CODEC);

    /** A Misty Map's lower view. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<MapId>> LOWER_MAP =
            register("lower_map", MapId.CODEC, MapId.STREAM_CODEC);

    /**
     * Spire centers a Mist Compass skips, each stored as {@link BlockPos#asLong()}.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<Long>>> IGNORED_SPIRES =
            register("ignored_spires", Codec.LONG.listOf(), ByteBufCodecs.VAR_LONG.apply(ByteBufCodecs.list()));

    /** The spire a Mist Compass points at; absent when none is in reach. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlockPos>> TRACKED_SPIRE =
            register("tracked_spire", BlockPos.CODEC, BlockPos.STREAM_CODEC);

    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(
            String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        return DATA_COMPONENTS.register(name,
                () -> DataComponentType.<T>builder().persistent(codec).networkSynchronized(streamCodec).build());
    }
}

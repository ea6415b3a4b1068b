/*
 * Filters feature placement by height: a position passes only when its y plus the configured
 * headroom stays at or below DraraRiaChunkGenerator.DENSE_MIST_TOP, and the random source is not
 * used. The filter is built in code with withHeadroom or decoded from a headroom field, and its
 * modifier type is registered under below_mist.
 */
package com.drararia.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A placement filter that passes a position only if it lies at least {@code headroom} blocks
 * below y 36.
 */
public final class BelowMistPlacement extends PlacementFilter {

    public static final DeferredRegister<PlacementModifierType<?>> TYPES =
            DeferredRegister.create(Registries.PLACEMENT_MODIFIER_TYPE, "drararia");

    /**
     * Headroom is limited to 0 to 256; a value outside that range fails decoding.
     */
    public static final MapCodec<BelowMistPlacement> CODEC =
            com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(inst -> inst.group(
                    Codec.intRange(0, 256).fieldOf("headroom")
                            .forGetter(f -> f.headroom)
            ).apply(inst, BelowMistPlacement::new));

    public static final Supplier<PlacementModifierType<BelowMistPlacement>> TYPE =
            TYPES.register("below_mist", () -> () -> CODEC);

    private final int headroom;

    private BelowMistPlacement(int headroom) {
        this.headroom = headroom;
    }

    public static BelowMistPlacement withHeadroom(int headroom) {
        return new BelowMistPlacement(headroom);
    }

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        // With headroom 5 a position passes while y + 5 <= DENSE_MIST_TOP, so the highest passing
        // y is five below that constant; headroom 0 lets the constant's own y through.
        return pos.getY() + headroom <= DraraRiaChunkGenerator.DENSE_MIST_TOP;
    }

    @Override
    public PlacementModifierType<?> type() {
        return TYPE.get();
    }
}

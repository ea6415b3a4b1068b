// Stand-in for Minecraft's PlacementModifierType (only what this mod calls).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

/**
 * Minecraft registers each type by name; these lambdas are registered nowhere.
 */
public interface PlacementModifierType<P extends PlacementModifier> {
    PlacementModifierType<BlockPredicateFilter> BLOCK_PREDICATE_FILTER = () -> BlockPredicateFilter.CODEC;
    PlacementModifierType<RarityFilter> RARITY_FILTER = () -> RarityFilter.CODEC;
    PlacementModifierType<BiomeFilter> BIOME_FILTER = () -> BiomeFilter.CODEC;
    PlacementModifierType<CountPlacement> COUNT = () -> CountPlacement.CODEC;
    PlacementModifierType<HeightRangePlacement> HEIGHT_RANGE = () -> HeightRangePlacement.CODEC;
    PlacementModifierType<HeightmapPlacement> HEIGHTMAP = () -> HeightmapPlacement.CODEC;
    PlacementModifierType<InSquarePlacement> IN_SQUARE = () -> InSquarePlacement.CODEC;

    MapCodec<P> codec();
}

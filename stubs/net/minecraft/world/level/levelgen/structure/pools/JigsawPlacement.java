// Stand-in for Minecraft's JigsawPlacement (only what this mod calls).
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public class JigsawPlacement {
    // The pieces come from the structure templates, which are not loaded here: the start stands at the start
    // position, raised onto the heightmap when asked, and no pieces follow it.
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsawName, int maxDepth, BlockPos startPos, boolean useExpansionHack,
            Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, PoolAliasLookup aliasLookup,
            DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        BlockPos start = projectStartToHeightmap.map(type -> startPos.above(context.chunkGenerator().getFirstFreeHeight(
                startPos.getX(), startPos.getZ(), type, context.heightAccessor(), context.randomState()))).orElse(startPos);
        return Optional.of(new Structure.GenerationStub(start));
    }
}

/*
 * Runs the mod's world-generation pieces against the shared test level and checks where each one
 * acts and where it refuses. Feature tests place configured features through place() with a fixed
 * random seed on small hand-built floors (floorAt, fill) spread around x 7000, then count blocks
 * with count() or check that assertRefused left the spot untouched. Generator tests find columns
 * by continentalness from the level's noise router, using column() and landAround(), then ask the
 * aquifer, structure or biome source what they produce there. Chunk-pass tests build detached
 * chunks rooted on a stone layer and run both the level's generator and a shallow one over them.
 * The remaining tests call pure rule objects (veil bounds, abyss paint, terrace and mirror
 * density, the spire) with fixed inputs.
 */
package com.drararia.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.block.FragmentOfBeyondBlock;
import com.drararia.fog.MistFog;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

import org.junit.jupiter.api.Test;

/** World generation: the mod's feature types through their configured features, the below-mist filter, the biome source, the generator's passes and depth bands, and the rules they rest on (veil band, abyss paint, terrace and mirror density, the crystal spire). */
class FeatureJobsTest {
    /**
     * Shared level: blocks set by one test remain for the others, so each test uses its own
     * coordinates.
     */
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ChunkGenerator GENERATOR = LEVEL.getChunkSource().getGenerator();

    /** Places the configured feature as the generator's decoration step does. */
    private static boolean place(ResourceKey<ConfiguredFeature<?, ?>> key, BlockPos origin) {
        // Seed 42 makes every placement at a given spot repeatable between runs.
        return LEVEL.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).getOrThrow(key)
                .place(LEVEL, GENERATOR, RandomSource.create(42L), origin);
    }

    /**
     * Both corners are inclusive, so from origin to origin.above(16) spans 17 blocks.
     */
    private static int count(Block block, BlockPos from, BlockPos to) {
        int n = 0;
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            if (LEVEL.getBlockState(pos).is(block)) n++;
        }
        return n;
    }

    /** The feature refuses the spot: it returns false and the spot keeps its block. */
    private static void assertRefused(ResourceKey<ConfiguredFeature<?, ?>> key, BlockPos origin) {
        // Captured first so a refusal that still changed the block is caught.
        BlockState before = LEVEL.getBlockState(origin);
        assertFalse(place(key, origin));
        assertEquals(before, LEVEL.getBlockState(origin));
    }

    private static void fill(Block block, BlockPos from, BlockPos to) {
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            // Flag 2 sends the change to clients without neighbour updates, so the filled blocks
            // are not disturbed by block updates.
            LEVEL.setBlock(pos, block.defaultBlockState(), 2);
        }
    }

    /** Sets stone under the spot and returns the spot. */
    private static BlockPos floorAt(int x, int y, int z) {
        // Only the block below is set. The spot itself keeps whatever is there.
        LEVEL.setBlock(new BlockPos(x, y - 1, z), Blocks.STONE.defaultBlockState(), 2);
        return new BlockPos(x, y, z);
    }

    @Test
    void sculkSpreadsOnTheFloorNearAMistCentreOnly() {
        long seed = MistFog.getWorldgenSeed(LEVEL);
        // The mist centre nearest the far column (6000, 0, 6000), from the world seed the mod
        // uses.
        BlockPos centre = MistFog.getCenterPos(seed, new BlockPos(6000, 0, 6000), false);
        // Stone at y 11 under the centre; the feature is placed one block up, on that floor.
        BlockPos ground = floorAt(centre.getX(), 12, centre.getZ()).below();
        assertTrue(place(DraraRiaFeatures.SCULK_CONTAMINATION, ground.above()));
        // The floor block itself becomes sculk.
        assertTrue(LEVEL.getBlockState(ground).is(Blocks.SCULK));

        // Half a sub-grid spacing from the centre, and far from the main one: no chunk column is in range.
        BlockPos away = floorAt(centre.getX() + 2048, 12, centre.getZ() + 2048).below();
        assertFalse(place(DraraRiaFeatures.SCULK_CONTAMINATION, away.above()));
        // The stone under the far spot is not converted.
        assertTrue(LEVEL.getBlockState(away).is(Blocks.STONE));
    }

    @Test
    void vinesGrowAColumnWithAGrownHeadUpToTheirCapFromAFloorOnly() {
        BlockPos origin = floorAt(7000, 20, 7000);
        // With a floor at y 19 the plant body starts at y 20, the origin, and runs upward.
        assertTrue(place(DraraRiaFeatures.MIRE_VINES_COLUMN, origin));
        int body = count(DraraRiaBlocks.MIRE_VINES_PLANT.get(), origin, origin.above(16));
        // The body counted across y 20..36 must be 7 to 15 blocks. The head sits directly above
        // the last body block, fully grown at age 25.
        assertTrue(body >= 7 && body <= 15, "body " + body);
        BlockState head = LEVEL.getBlockState(origin.above(body));
        assertTrue(head.is(DraraRiaBlocks.MIRE_VINES.get()));
        assertEquals(25, head.getValue(GrowingPlantHeadBlock.AGE));

        BlockPos nearCap = floorAt(7005, 34, 7000);
        assertTrue(place(DraraRiaFeatures.MIRE_VINES_COLUMN, nearCap));
        // From y 34 the column stops at its cap, with the head at y 35 and air at y 36.
        assertTrue(LEVEL.getBlockState(nearCap.above()).is(DraraRiaBlocks.MIRE_VINES.get()), "head at y 35");
        assertTrue(LEVEL.getBlockState(nearCap.above(2)).isAir());

        // No floor is set at this spot, so the feature refuses it.
        assertRefused(DraraRiaFeatures.MIRE_VINES_COLUMN, new BlockPos(7010, 20, 7000));
    }

    @Test
    void emberLichenVeinRunsAlongItsGroundAndNotOutOfItsReach() {
        BlockPos origin = new BlockPos(7100, 10, 7000);
        // A 33 by 33 stone layer at y 9 as ground around the origin.
        fill(Blocks.STONE, origin.offset(-16, -1, -16), origin.offset(16, -1, 16));
        assertTrue(place(DraraRiaFeatures.EMBER_LICHEN_GROWTH, origin));
        // Lichen appears somewhere in the y 10 layer just above the ground.
        assertTrue(count(DraraRiaBlocks.EMBER_LICHEN.get(), origin.offset(-16, 0, -16), origin.offset(16, 0, 16)) > 0);

        // Its ground lies beyond the 12-block search range.
        BlockPos aloft = origin.offset(5, 13, 5);
        assertFalse(place(DraraRiaFeatures.EMBER_LICHEN_GROWTH, aloft));
        // A single column from y 11 up to the spot stays free of lichen.
        assertEquals(0, count(DraraRiaBlocks.EMBER_LICHEN.get(), aloft.offset(0, -12, 0), aloft));
    }

    @Test
    void deadCoralStandsOnASturdyFloorInTheMistBelowY36Only() {
        BlockPos origin = floorAt(7200, 20, 7000);
        assertTrue(place(DraraRiaFeatures.DEAD_CORAL, origin));
        // The origin block becomes one of the five dead coral blocks.
        assertTrue(List.of(Blocks.DEAD_TUBE_CORAL_BLOCK, Blocks.DEAD_BRAIN_CORAL_BLOCK, Blocks.DEAD_BUBBLE_CORAL_BLOCK,
                Blocks.DEAD_FIRE_CORAL_BLOCK, Blocks.DEAD_HORN_CORAL_BLOCK).contains(LEVEL.getBlockState(origin).getBlock()));

        // y 38 lies above 36, so even with a floor the spot is refused.
        assertRefused(DraraRiaFeatures.DEAD_CORAL, floorAt(7210, 38, 7000));
    }

    @Test
    void corruptedCoralGrowsStemsAndBudsFromAFloorAndNothingWithoutOne() {
        BlockPos origin = floorAt(7300, 20, 7000);
        assertTrue(place(DraraRiaFeatures.CORRUPTED_CORAL, origin));
        // The stem takes the origin block, and at least one bud lands in the 25 by 17 by 25 box
        // around it.
        assertTrue(LEVEL.getBlockState(origin).is(DraraRiaBlocks.CORRUPTED_STONE_CORAL.get()));
        assertTrue(count(DraraRiaBlocks.CORRUPTED_ORE_BUD.get(), origin.offset(-12, 0, -12), origin.offset(12, 16, 12)) > 0);

        // No floor here, so nothing grows.
        assertRefused(DraraRiaFeatures.CORRUPTED_CORAL, new BlockPos(7310, 20, 7000));
    }

    @Test
    void basinOreReplacesSoilBelowTheMistSurfaceOnly() {
        BlockPos origin = new BlockPos(7400, 20, 7000);
        // The vein starts one to three blocks below the origin, so its first block lies in this soil.
        fill(Blocks.MUD, origin.offset(-3, -4, -3), origin.offset(3, -1, 3));
        assertTrue(place(DraraRiaFeatures.BASIN_ORE, origin));
        // Fewer than 196 mud blocks remain, so ore replaced some.
        assertTrue(count(Blocks.MUD, origin.offset(-3, -4, -3), origin.offset(3, -1, 3)) < 7 * 7 * 4, "ore in the soil");

        // y 44, above the mist surface.
        BlockPos high = origin.offset(10, 24, 0);
        fill(Blocks.MUD, high.offset(-1, -3, -1), high.offset(1, -1, 1));
        assertFalse(place(DraraRiaFeatures.BASIN_ORE, high));
        // All 3 by 3 by 3 = 27 mud blocks are left in place.
        assertEquals(27, count(Blocks.MUD, high.offset(-1, -3, -1), high.offset(1, -1, 1)));
    }

    @Test
    void belowMistFilterKeepsAPositionWithItsHeadroomAndDropsOneWithout() {
        PlacedFeature patch = LEVEL.registryAccess().registryOrThrow(Registries.PLACED_FEATURE)
                .getOrThrow(DraraRiaFeatures.MIRE_FUNGUS_PATCH_PLACED);
        // Takes the filter out of the patch's own placement chain, so it is configured as in
        // generation.
        BelowMistPlacement filter = patch.placement().stream().filter(BelowMistPlacement.class::isInstance)
                .map(BelowMistPlacement.class::cast).findFirst().orElseThrow();
        PlacementContext context = new PlacementContext(LEVEL, GENERATOR, Optional.of(patch));
        BlockPos kept = new BlockPos(3, 32, 3);
        // Same seed 1 in both calls, so only the height differs: y 32 is kept as-is and y 33
        // yields nothing.
        assertEquals(List.of(kept), filter.getPositions(context, RandomSource.create(1L), kept).toList());
        assertEquals(List.of(), filter.getPositions(context, RandomSource.create(1L), kept.above()).toList());
    }

    @Test
    void biomeSourceOffersTheMistBiomesInsteadOfOceansAndBeaches() {
        // Copied into a list so it can be streamed for each key.
        List<Holder<Biome>> possible = List.copyOf(GENERATOR.getBiomeSource().possibleBiomes());
        for (ResourceKey<Biome> mist : List.of(DraraRiaBiomes.MIST_SEA, DraraRiaBiomes.DEEP_MIST_SEA, DraraRiaBiomes.MIST_SHORE,
                DraraRiaBiomes.MIST_SEA_FOREST, DraraRiaBiomes.MIST_SEA_SWAMP)) {
            assertTrue(possible.stream().anyMatch(b -> b.is(mist)), mist.location().toString());
        }
        for (ResourceKey<Biome> vanilla : List.of(Biomes.OCEAN, Biomes.DEEP_OCEAN, Biomes.WARM_OCEAN, Biomes.BEACH,
                Biomes.SNOWY_BEACH)) {
            // None of these five vanilla water or shore biomes can come from this source.
            assertFalse(possible.stream().anyMatch(b -> b.is(vanilla)), vanilla.location().toString());
        }
    }

    @Test
    void abyssPassFillsFragmentsInADeepChunkAndLeavesANonDeepOneAlone() {
        RandomState random = LEVEL.getChunkSource().randomState();
        // Stone at the old world floor (y -256) roots the abyss: fragments grow beneath it wherever the noise leaves void.
        LevelChunk deep = rooted(new ChunkPos(-300, -300));
        // A null structure manager is passed. join waits for the fill to finish.
        GENERATOR.fillFromNoise(Blender.empty(), random, null, deep).join();
        assertTrue(fragments(deep) > 0);

        // A generator on the same biome source but the MIST_OVERWORLD noise settings, so the abyss
        // pass is not run.
        DraraRiaChunkGenerator shallow = new DraraRiaChunkGenerator(GENERATOR.getBiomeSource(),
                LEVEL.registryAccess().registryOrThrow(Registries.NOISE_SETTINGS).getHolderOrThrow(DraraRiaNoise.MIST_OVERWORLD));
        // A different chunk with the same rooting, so the only difference from the first case is
        // the generator.
        LevelChunk plain = rooted(new ChunkPos(-302, -300));
        shallow.fillFromNoise(Blender.empty(), random, null, plain).join();
        assertEquals(0, fragments(plain));
    }

    private static LevelChunk rooted(ChunkPos pos) {
        // Built fresh, not taken from the level, so the pass sees only the stone set below.
        LevelChunk chunk = new LevelChunk(LEVEL, pos);
        for (BlockPos column : BlockPos.betweenClosed(new BlockPos(pos.getMinBlockX(), -256, pos.getMinBlockZ()),
                new BlockPos(pos.getMaxBlockX(), -256, pos.getMaxBlockZ()))) {
            // The false argument is the moving flag.
            chunk.setBlockState(column, Blocks.STONE.defaultBlockState(), false);
        }
        return chunk;
    }

    private static int fragments(LevelChunk chunk) {
        int n = 0;
        ChunkPos at = chunk.getPos();
        // Counts y -464 through -257, the layers below the stone root.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(at.getMinBlockX(), -464, at.getMinBlockZ()),
                new BlockPos(at.getMaxBlockX(), -257, at.getMaxBlockZ()))) {
            if (chunk.getBlockState(pos).is(DraraRiaBlocks.FRAGMENT_OF_BEYOND.get())) n++;
        }
        return n;
    }

    private static double continentalness(BlockPos column) {
        // Sampled at y 0; the continents function is read only by x and z here.
        return LEVEL.getChunkSource().randomState().router().continents()
                .compute(new DensityFunction.SinglePointContext(column.getX(), 0, column.getZ()));
    }

    /** The first of a line of columns that passes the test. */
    private static BlockPos column(Predicate<BlockPos> test) {
        // The line starts at the origin, then i 1 gives (97, 0, -61), i 2 gives (194, 0, -122),
        // and so on, so each test gets the same column for a given seed.
        for (int i = 0; ; i++) {
            BlockPos column = new BlockPos(i * 97, 0, -i * 61);
            if (test.test(column)) {
                return column;
            }
        }
    }

    /** Land (above the mist's -0.11 edge) everywhere within 112 blocks. */
    private static boolean landAround(BlockPos column) {
        // Samples a 15 by 15 grid, offsets -112..112 in steps of 16. Requiring 0.0 or more at
        // every sample keeps each one well above the -0.11 edge.
        for (int dx = -112; dx <= 112; dx += 16) {
            for (int dz = -112; dz <= 112; dz += 16) {
                if (continentalness(column.offset(dx, 0, dz)) < 0.0) return false;
            }
        }
        return true;
    }

    @Test
    void fluidPickerGivesAirInASeaColumnAndWaterOrLavaByHeightOnLand() {
        BlockPos sea = column(c -> continentalness(c) < -0.3);
        BlockPos land = column(c -> continentalness(c) > 0.1);
        // The sea column needs continentalness below -0.3. Both of its heights give air.
        assertEquals(Blocks.AIR, fluidAt(sea.atY(0)));
        assertEquals(Blocks.AIR, fluidAt(sea.atY(-100)));
        // The land column needs more than 0.1, and the substance depends on height: water at y 0
        // and lava at y -100.
        assertEquals(Blocks.WATER, fluidAt(land.atY(0)));
        assertEquals(Blocks.LAVA, fluidAt(land.atY(-100)));
    }

    @Test
    void edgeAwareVillageRefusesAStartInTheSeaAndLetsOneInlandThrough() {
        EdgeAwareJigsawStructure village = (EdgeAwareJigsawStructure) LEVEL.registryAccess().registryOrThrow(Registries.STRUCTURE).getOrThrow(BuiltinStructures.VILLAGE_PLAINS);
        // A chunk in a column with continentalness below -0.4 gives no start.
        assertEquals(Optional.empty(), village.findGenerationPoint(context(new ChunkPos(column(c -> continentalness(c) < -0.4)))));
        ChunkPos inland = new ChunkPos(column(FeatureJobsTest::landAround));
        // Inland, the start is placed at the chunk's middle x.
        assertEquals(inland.getMiddleBlockX(), village.findGenerationPoint(context(inland)).orElseThrow().position().getX());
    }

    private static Structure.GenerationContext context(ChunkPos chunk) {
        return new Structure.GenerationContext(GENERATOR, GENERATOR.getBiomeSource(), LEVEL.getChunkSource().randomState(),
                LEVEL.getSeed(), chunk, LEVEL);
    }

    /** What the chunk's aquifer fills open space with, as the noise step asks it. */
    private static Block fluidAt(BlockPos pos) {
        // Density -1.0 marks open space. The lambda builds nothing, so this relies on the chunk
        // keeping the noise chunk it was generated with.
        return LEVEL.getChunkAt(pos).getOrCreateNoiseChunk(c -> null).aquifer()
                .computeSubstance(new DensityFunction.SinglePointContext(pos.getX(), pos.getY(), pos.getZ()), -1.0).getBlock();
    }


    @Test
    void veilBandIsHalfOpenAndHandsOverToTheInvertedWorld() {
        // The remaining checks assume the level uses the deep layout.
        assertTrue(MistDepths.isDeepOverworld(LEVEL));
        // The band holds its bottom but not its top. Everything strictly below the bottom belongs
        // to the inverted world instead.
        assertTrue(MistDepths.inVeil(MistDepths.VEIL_BOTTOM));
        assertFalse(MistDepths.inVeil(MistDepths.VEIL_TOP));
        assertTrue(MistDepths.inVeil(MistDepths.VEIL_TOP - 0.001));
        assertFalse(MistDepths.inVeil(MistDepths.VEIL_BOTTOM - 0.001));
        assertTrue(MistDepths.inInvertedWorld(MistDepths.VEIL_BOTTOM - 0.001));
        assertFalse(MistDepths.inInvertedWorld(MistDepths.VEIL_BOTTOM));
    }

    @Test
    void abyssPaintIsDarkBelowTheSurfaceBrightOnThreadsAndOtherwiseAFiberTone() {
        AbyssPaint paint = new AbyssPaint(NormalNoise.create(new XoroshiroRandomSource(1L), 0, 1.0),
                NormalNoise.create(new XoroshiroRandomSource(2L), 0, 1.0, 0.5));
        // With the last flag set, the integer argument selects between the extremes: 2 gives tone
        // 0 and 0 gives tone 5.
        assertEquals(0, paint.pick(5, -300, 7, 0.3f, 0.1f, 2, true).getValue(FragmentOfBeyondBlock.TONE));
        assertEquals(5, paint.pick(5, -300, 7, 0.3f, 0.1f, 0, true).getValue(FragmentOfBeyondBlock.TONE));
        Set<Integer> seen = new HashSet<>();
        // 400 varied inputs with the flag cleared. Each must give the same tone on a repeat call,
        // every tone must fall in 0..4, and more than two distinct tones must appear.
        for (int i = 0; i < 400; i++) {
            int tone = paint.pick(i * 7, -300 + i % 40, -i * 3, i / 400f, (i % 13) / 13f, i % 2, false)
                    .getValue(FragmentOfBeyondBlock.TONE);
            assertEquals(tone, (int) paint.pick(i * 7, -300 + i % 40, -i * 3, i / 400f, (i % 13) / 13f, i % 2, false)
                    .getValue(FragmentOfBeyondBlock.TONE));
            assertTrue(tone >= 0 && tone <= 4, "tone " + tone);
            seen.add(tone);
        }
        assertTrue(seen.size() > 2, "tones " + seen);
    }

    @Test
    void terraceStepsAreFlatThenRampAndMirrorReadsTheOppositeHeight() {
        DensityFunction.FunctionContext here = new DensityFunction.SinglePointContext(0, 0, 0);
        // With a step of 8, 13 lies 5/8 of the way up from 8 and stays flat at 8. 15 lies 7/8 of
        // the way up, into the last quarter, and reaches 12, halfway to 16. -16 sits exactly on a
        // step.
        assertEquals(8.0, new MistDensityFunctions.Terrace(DensityFunctions.constant(13), 8, 0.25).compute(here), 1e-9);
        assertEquals(12.0, new MistDensityFunctions.Terrace(DensityFunctions.constant(15), 8, 0.25).compute(here), 1e-9);
        assertEquals(-16.0, new MistDensityFunctions.Terrace(DensityFunctions.constant(-16), 8, 0.25).compute(here), 1e-9);
        var terrace = new MistDensityFunctions.Terrace(DensityFunctions.constant(13), 8, 0.25);
        // Bounds for input 13 are the step it sits on, 8, and the next one, 16.
        assertEquals(8.0, terrace.minValue(), 1e-9);
        assertEquals(16.0, terrace.maxValue(), 1e-9);

        // Maps each y in -512..320 to itself, so the mirror's output is the height it reads.
        DensityFunction height = DensityFunctions.yClampedGradient(-512, 320, -512, 320);
        var mirror = new MistDensityFunctions.MirrorY(height, MistDepths.MIRROR_SUM);
        // -28 is the height the mirror reads for y -300.
        assertEquals(-28.0, mirror.compute(new DensityFunction.SinglePointContext(3, -300, 4)), 1e-9);
    }

    @Test
    void crystalSpireIsBuiltIntoTheLevelAndSparesBedrock() {
        BlockPos ground = new BlockPos(3000, 0, 3000);
        // Bedrock placed where the spire would otherwise build, at y 10.
        LEVEL.setBlock(ground.above(10), Blocks.BEDROCK.defaultBlockState(), 2);
        CrystalSpireFeature.generate(LEVEL, RandomSource.create(7L), ground);

        assertTrue(LEVEL.getBlockState(ground.above(4)).is(DraraRiaBlocks.MIST_HEART.get()));
        // The bedrock survives while crystal continues at y 11, right above it.
        assertTrue(LEVEL.getBlockState(ground.above(10)).is(Blocks.BEDROCK));
        assertTrue(LEVEL.getBlockState(ground.above(11)).is(DraraRiaBlocks.MIST_CRYSTAL.get()));
        int crystalsHigh = 0;
        // A 17 by 13 by 17 box, y 28..40, around the spire's axis.
        for (BlockPos pos : BlockPos.betweenClosed(ground.offset(-8, 28, -8), ground.offset(8, 40, 8))) {
            if (LEVEL.getBlockState(pos).is(DraraRiaBlocks.MIST_CRYSTAL.get())) crystalsHigh++;
        }
        assertTrue(crystalsHigh > 0, "the main prong reaches above y 28");
        // Two blocks below the ground and five blocks out, the spot is porous stone or crystal.
        assertTrue(LEVEL.getBlockState(ground.offset(5, -2, 0)).is(DraraRiaBlocks.POROUS_STONE.get())
                || LEVEL.getBlockState(ground.offset(5, -2, 0)).is(DraraRiaBlocks.MIST_CRYSTAL.get()));
    }

    @Test
    void newChunkStoresInversionBelowVeilBelowNoiseBiomes() {
        ServerLevel level = LEVEL;
        // Under this test seed the biome source alone answers this column with the inversion at
        // every height, so the veil band can only come from the generator's resolver.
        BlockPos pos = new BlockPos(-636, 100, -636);
        // Forces the chunk to generate, so the biomes checked below are the ones it stores.
        level.getChunkAt(pos);
        // The veil band holds y -288..-257, 32 blocks. One block below it is the inversion, and
        // from y -256 upward the biome is no longer the veil.
        assertTrue(level.getBiome(pos.atY(-289)).is(DraraRiaBiomes.INVERSION));
        assertTrue(level.getBiome(pos.atY(-288)).is(DraraRiaBiomes.COSMIC_VEIL));
        assertTrue(level.getBiome(pos.atY(-257)).is(DraraRiaBiomes.COSMIC_VEIL));
        assertFalse(level.getBiome(pos.atY(-256)).is(DraraRiaBiomes.COSMIC_VEIL));
        // Quart coordinates are block coordinates shifted right by 2: (-159, 25, -159). Up here
        // the stored biome matches what the biome source gives directly.
        assertEquals(level.getUncachedNoiseBiome(-636 >> 2, 100 >> 2, -636 >> 2), level.getBiome(pos));
    }
}

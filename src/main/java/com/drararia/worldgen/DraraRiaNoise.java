package com.drararia.worldgen;

import com.drararia.block.DraraRiaBlocks;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.SurfaceRuleData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.placement.CaveSurface;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/** Noise settings for the mist sea worlds: a normal and a deep variant. */
public final class DraraRiaNoise {

    /**
     * Both keys are registered by bootstrap with one build each; the deep variant differs only
     * where build checks its flag.
     */
    public static final ResourceKey<NoiseGeneratorSettings> MIST_OVERWORLD =
            ResourceKey.create(Registries.NOISE_SETTINGS,
                    ResourceLocation.fromNamespaceAndPath("drararia", "overworld"));
    public static final ResourceKey<NoiseGeneratorSettings> MIST_OVERWORLD_DEEP =
            ResourceKey.create(Registries.NOISE_SETTINGS,
                    ResourceLocation.fromNamespaceAndPath("drararia", "overworld_deep"));

    private static final double ABYSS_C = -0.9;

    /**
     * Full depth is reached at continentalness -0.9, which is where the deep floor's factor in
     * build runs out.
     */
    private static final double DEEP_EDGE = -0.24;   // continentalness where the descent starts and the deep floor begins to sink
    private static final double TERRACE_STEP = 12.0;      // height of each terrace step on the deep floor
    private static final double TERRACE_EDGE = 0.3;
    private static final double PLATEAU_NOISE = 9.0;      // amplitude of the plateau wobble on the deep floor

    private static final double RAVINE_WIDTH = 0.05;      // |ridge noise| below this carves a ravine
    private static final double RAVINE_MIN_DEPTH = 0.22;  // ravines only carve out where deepness is at least this

    /**
     * Also the upper end of the flooded band in the router, so the coast rises as the forced
     * flooding stops.
     */
    public static final double SEA_EDGE = -0.19;          // continentalness below this is flooded sea
    private static final double ISLAND_NOISE_XZ_SCALE = 1.5;   // horizontal scale of the island mask noise
    private static final double ISLAND_LAND_OFFSET = -0.05; // offset added to the island mask

    private static final double FLOOR_BASE = -12.0;       // base height of the sea floor
    private static final double CLIFF_NOISE = 0.005;      // amplitude of the surface noise jittering the coast edge
    private static final double DESCENT_RISE = 62.0;      // rise of the floor from DEEP_EDGE up to SEA_EDGE
    private static final double CLIFF_RISE_RATE = 1100.0; // steepness of the coast rising above SEA_EDGE

    // Y band of the deepslate gradient: deepslate at and below FROM, none at and above TO
    private static final int SLOPE_FACE_FADE_FROM = 16;
    private static final int SLOPE_FACE_FADE_TO = 24;
    // Y band above which the highland strata take over
    private static final int HIGH_BAND_FROM = 100;
    private static final int HIGH_BAND_TO = 116;

    private DraraRiaNoise() {}

    public static void bootstrap(BootstrapContext<NoiseGeneratorSettings> context) {
        context.register(MIST_OVERWORLD, build(context, false));
        context.register(MIST_OVERWORLD_DEEP, build(context, true));
    }

    /**
     * The vanilla overworld settings supply the router inputs, default blocks and the surface
     * rules; only the density, flooding, continents and surface are replaced.
     */
    private static NoiseGeneratorSettings build(BootstrapContext<NoiseGeneratorSettings> context, boolean deep) {
        NoiseGeneratorSettings base = NoiseGeneratorSettings.overworld(context, false, false);
        NoiseRouter router = base.noiseRouter();
        HolderGetter<NormalNoise.NoiseParameters> noises = context.lookup(Registries.NOISE);

        DensityFunction fullOpen = DensityFunctions.constant(1.0);     // floods the sea outright

        // Island mask: continentalness noise, shifted like vanilla's continents but at its own scale.
        DensityFunction shiftX = DensityFunctions.flatCache(DensityFunctions.shiftA(noises.getOrThrow(Noises.SHIFT)));
        DensityFunction shiftZ = DensityFunctions.flatCache(DensityFunctions.shiftB(noises.getOrThrow(Noises.SHIFT)));
        DensityFunction island = DensityFunctions.add(
                DensityFunctions.shiftedNoise2d(shiftX, shiftZ, ISLAND_NOISE_XZ_SCALE, noises.getOrThrow(Noises.CONTINENTALNESS)),
                DensityFunctions.constant(ISLAND_LAND_OFFSET));
        // Vanilla continents capped by the island mask, so the sea cuts in between the islands.
        DensityFunction continents = DensityFunctions.flatCache(deep
                ? DensityFunctions.cache2d(DensityFunctions.min(router.continents(), island))
                : DensityFunctions.min(router.continents(), island));

        // The gradient maps Y onto itself, so it yields the block Y, held at the bottom limit
        // below it and at 320 above.
        DensityFunction y = deep
                ? DensityFunctions.yClampedGradient(MistDepths.WORLD_MIN, 320, MistDepths.WORLD_MIN, 320)
                : DensityFunctions.yClampedGradient(MistDepths.VANILLA_BOTTOM, 320, MistDepths.VANILLA_BOTTOM, 320);

        DensityFunction base_floor = DensityFunctions.add(DensityFunctions.constant(FLOOR_BASE),
                DensityFunctions.add(DensityFunctions.mul(router.ridges(), DensityFunctions.constant(10)),
                                     DensityFunctions.mul(router.erosion(), DensityFunctions.constant(6))));

        // Deep variant: the floor sinks with distance out past DEEP_EDGE, wobbles into
        // plateaus, is cut into terraces and, where deep enough, split by ravines.
        DensityFunction abyss_floor = base_floor;
        if (deep) {
            // The factor is 1/(-0.9 - DEEP_EDGE), so deepness runs 0 at -0.24 to 1 at -0.9. For
            // example, continentalness -0.57 gives 0.5.
            DensityFunction deepness = DensityFunctions.mul(DensityFunctions.add(continents, DensityFunctions.constant(-DEEP_EDGE)),
                    DensityFunctions.constant(-1.5151515151515151)).clamp(0.0, 1.0);
            // At full depth the floor drops 234 below the base floor, for example -12 - 234 = -246
            // before the wobble.
            double tiltDrop = 216.0 + 18.0;
            DensityFunction plateauWobble = DensityFunctions.mul(
                    DensityFunctions.noise(noises.getOrThrow(Noises.SURFACE_SECONDARY), 1.6, 0.0),
                    DensityFunctions.constant(PLATEAU_NOISE));
            DensityFunction slope = DensityFunctions.add(DensityFunctions.add(abyss_floor, plateauWobble),
                    DensityFunctions.mul(deepness, DensityFunctions.constant(-tiltDrop)));
            // The clamp bounds what the terrace sees to -252..64, whatever the wobble and the drop
            // add up to.
            DensityFunction steppedSlope = new MistDensityFunctions.Terrace(slope.clamp(-252.0, 64.0), TERRACE_STEP, TERRACE_EDGE);
            DensityFunction ravineNoise = DensityFunctions.noise(noises.getOrThrow(Noises.RIDGE), 1.4, 0.0);
            // The ravine floor sits at -272, below the Y -256 limit where the deep variant is
            // forced open, so a ravine keeps no floor.
            DensityFunction chasm = DensityFunctions.rangeChoice(ravineNoise, -RAVINE_WIDTH, RAVINE_WIDTH,
                    DensityFunctions.constant(FLOOR_BASE - 260.0), steppedSlope);
            // Deepness is clamped to at most 1, so the upper bound 2 is never reached. Ravines
            // need continentalness at or below about -0.385. Every noise here has Y scale 0, which
            // makes the floor a per-column value.
            abyss_floor = DensityFunctions.flatCache(DensityFunctions.cache2d(
                    DensityFunctions.rangeChoice(deepness, RAVINE_MIN_DEPTH, 2.0, chasm, steppedSlope)));
        }

        // The coast: the floor ramps up by DESCENT_RISE between DEEP_EDGE and SEA_EDGE,
        // then rises steeply as cliffs once the edge passes SEA_EDGE.
        DensityFunction cliffJitter = DensityFunctions.mul(
                DensityFunctions.noise(noises.getOrThrow(Noises.SURFACE), 1.0, 0.0),
                DensityFunctions.constant(CLIFF_NOISE));
        DensityFunction edge = DensityFunctions.add(continents, cliffJitter);
        // The factor is 1/(SEA_EDGE - DEEP_EDGE) = 1/0.05, so descent goes 0 to 1 between -0.24
        // and -0.19. Edge -0.215 lifts the floor by 31.
        DensityFunction descent = DensityFunctions.mul(DensityFunctions.add(edge,
                DensityFunctions.constant(-DEEP_EDGE)), DensityFunctions.constant(20.000000000000004)).clamp(0.0, 1.0);
        DensityFunction descentFloor = DensityFunctions.add(abyss_floor,
                DensityFunctions.mul(descent, DensityFunctions.constant(DESCENT_RISE)));
        // Below SEA_EDGE this adds nothing. Edge -0.09 adds 0.1 * 1100 = 110 blocks.
        DensityFunction cliffAdds = DensityFunctions.mul(DensityFunctions.max(DensityFunctions.constant(0.0),
                DensityFunctions.add(edge, DensityFunctions.constant(-SEA_EDGE))), DensityFunctions.constant(CLIFF_RISE_RATE));
        DensityFunction openSea = DensityFunctions.add(descentFloor, cliffAdds);
        if (deep) {
            openSea = DensityFunctions.cache2d(openSea);
        }
        double densityPerBlock = 0.1;     // turns the height above Y into a density gradient
        // Positive (solid) below the floor height and negative above. A floor at 50 gives density
        // 1.0 at Y 40.
        DensityFunction mistShoreFloor = DensityFunctions.mul(DensityFunctions.add(openSea, DensityFunctions.mul(y, DensityFunctions.constant(-1))),
                DensityFunctions.constant(densityPerBlock));
        // The minimum only removes rock, so vanilla caves still carve, but no terrain rises above
        // the mist floor.
        DensityFunction finalDensity = DensityFunctions.min(router.finalDensity(), DensityFunctions.interpolated(mistShoreFloor));
        DensityFunction initialDensity = DensityFunctions.min(router.initialDensityWithoutJaggedness(), mistShoreFloor);
        if (deep) {
            // the deep variant is left open below Y -256
            finalDensity = DensityFunctions.rangeChoice(y, MistDepths.VEIL_TOP, 10000.0, finalDensity, DensityFunctions.constant(-1));
            initialDensity = DensityFunctions.rangeChoice(y, MistDepths.VEIL_TOP, 10000.0, initialDensity, DensityFunctions.constant(-1));
        }

        // The capped continents also go to the router's continents slot, so biomes follow the same
        // islands the floor does. Continentalness in [-2, SEA_EDGE) forces full floodedness.
        NoiseRouter newRouter = new NoiseRouter(
                router.barrierNoise(),
                DensityFunctions.rangeChoice(continents, -2, SEA_EDGE, fullOpen, router.fluidLevelFloodednessNoise()),
                router.fluidLevelSpreadNoise(),
                router.lavaNoise(),
                router.temperature(), router.vegetation(), continents, router.erosion(), router.depth(),
                router.ridges(),
                initialDensity,
                finalDensity,
                router.veinToggle(), router.veinRidged(), router.veinGap());

        // Mist-sea rules first, then the vanilla overworld rules, then the highland strata.
        SurfaceRules.RuleSource land = deep
                ? SurfaceRuleData.overworldLike(true, false, false) : base.surfaceRule();
        // A sequence takes the first rule that yields a block. Mist-sea rules win, and the
        // highland strata only fill what the earlier rules leave.
        SurfaceRules.RuleSource surface = SurfaceRules.sequence(mistShoreSurface(), land, highlandStrata());
        if (deep) {
            surface = SurfaceRules.sequence(
                    SurfaceRules.ifTrue(SurfaceRules.not(SurfaceRules.yBlockCheck(VerticalAnchor.absolute(MistDepths.VEIL_BOTTOM), 0)),
                            SurfaceRules.state(Blocks.BLACKSTONE.defaultBlockState())),  // blackstone below Y -288
                    surface);
        }

        // The deep height keeps the top at -512 + 832 = 320. Both values are multiples of 16.
        return new NoiseGeneratorSettings(
                deep ? NoiseSettings.create(MistDepths.WORLD_MIN, MistDepths.WORLD_HEIGHT, 1, 2) : base.noiseSettings(),
                base.defaultBlock(), base.defaultFluid(), newRouter, surface,
                base.spawnTarget(), base.seaLevel(), base.disableMobGeneration(),
                base.aquifersEnabled(),
                base.oreVeinsEnabled(), base.useLegacyRandomSource());
    }

    /**
     * Surface of the mist biomes. The shore is paved with porous stone mixed with
     * deepslate patches, and porous stone above the deepslate gradient band. The sea
     * biomes get the same mix below the floor and ceiling above the band, nylium or mud
     * on the floor, and mud under the floor.
     */
    private static SurfaceRules.RuleSource mistShoreSurface() {
        SurfaceRules.RuleSource porous = SurfaceRules.state(DraraRiaBlocks.POROUS_STONE.get().defaultBlockState());
        // patches of deepslate where the surface noise is low
        SurfaceRules.RuleSource deepslate = SurfaceRules.state(Blocks.DEEPSLATE.defaultBlockState());
        // Low surface noise gives deepslate; everything else falls through to porous stone.
        SurfaceRules.RuleSource floor = SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.noiseCondition(Noises.SURFACE, -10.0, -0.45), deepslate),
                porous);
        SurfaceRules.ConditionSource floorCover = SurfaceRules.stoneDepthCheck(0, false, 0, CaveSurface.FLOOR);   // top floor block
        // surface depth below the floor
        SurfaceRules.ConditionSource caveFloor = SurfaceRules.stoneDepthCheck(0, true, 0, CaveSurface.FLOOR);
        SurfaceRules.ConditionSource caveFloorDeep = SurfaceRules.stoneDepthCheck(0, true, 16, CaveSurface.FLOOR);   // up to 16 more below the floor
        SurfaceRules.ConditionSource caveCeil = SurfaceRules.stoneDepthCheck(0, true, 8, CaveSurface.CEILING);
        SurfaceRules.RuleSource strata = SurfaceRules.state(Blocks.MUD.defaultBlockState());    // sediment

        // The shore reuses the "drararia:deepslate_rise" gradient with the same bounds as the
        // highland strata, so each block in the band gets porous here or deepslate there, never
        // both. The sea uses its own name and so mixes independently. In the sea, floors above the
        // band are claimed by the first rule, so nylium and mud only appear at or below it.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(SurfaceRules.isBiome(new ResourceKey[]{ DraraRiaBiomes.MIST_SHORE }),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(floorCover, floor),
                                SurfaceRules.ifTrue(caveFloor, floor),
                                // porous stone above the deepslate gradient
                                SurfaceRules.ifTrue(SurfaceRules.not(SurfaceRules.verticalGradient("drararia:deepslate_rise", VerticalAnchor.absolute(SLOPE_FACE_FADE_FROM), VerticalAnchor.absolute(SLOPE_FACE_FADE_TO))),
                                        porous))),
                SurfaceRules.ifTrue(SurfaceRules.isBiome(new ResourceKey[]{
                                DraraRiaBiomes.MIST_SEA, DraraRiaBiomes.DEEP_MIST_SEA,
                                DraraRiaBiomes.MIST_SEA_FOREST, DraraRiaBiomes.MIST_SEA_SWAMP,
                                Biomes.DEEP_DARK }),
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.not(SurfaceRules.verticalGradient("drararia:basalt_fade", VerticalAnchor.absolute(SLOPE_FACE_FADE_FROM), VerticalAnchor.absolute(SLOPE_FACE_FADE_TO))),
                                        SurfaceRules.sequence(
                                                SurfaceRules.ifTrue(caveFloorDeep, floor),
                                                SurfaceRules.ifTrue(caveCeil, floor))),   // up to 8 above the ceiling
                                SurfaceRules.ifTrue(floorCover,
                                        SurfaceRules.sequence(
                                                SurfaceRules.ifTrue(SurfaceRules.isBiome(new ResourceKey[]{ DraraRiaBiomes.MIST_SEA_FOREST }),
                                                        SurfaceRules.state(DraraRiaBlocks.MIRE_NYLIUM.get().defaultBlockState())),
                                                SurfaceRules.ifTrue(SurfaceRules.isBiome(new ResourceKey[]{ DraraRiaBiomes.MIST_SEA_SWAMP }),
                                                        SurfaceRules.state(DraraRiaBlocks.GLOOM_NYLIUM.get().defaultBlockState())),
                                                strata)),                          // mud on every other floor
                                SurfaceRules.ifTrue(caveFloor, strata))));                // mud under the floor
    }

    /**
     * Rock strata for land: above the high band andesite patches over tuff, deepslate
     * below the deepslate gradient band, and otherwise stone patches over cobblestone.
     */
    private static SurfaceRules.RuleSource highlandStrata() {
        SurfaceRules.RuleSource andesite = SurfaceRules.state(Blocks.ANDESITE.defaultBlockState());
        SurfaceRules.RuleSource tuff = SurfaceRules.state(Blocks.TUFF.defaultBlockState());
        SurfaceRules.RuleSource stone = SurfaceRules.state(Blocks.STONE.defaultBlockState());
        SurfaceRules.RuleSource cobble = SurfaceRules.state(Blocks.COBBLESTONE.defaultBlockState());
        SurfaceRules.RuleSource deepslate = SurfaceRules.state(Blocks.DEEPSLATE.defaultBlockState());
        // True at and above Y 116, false at and below 100, and mixed in between.
        SurfaceRules.ConditionSource aboveHighBand = SurfaceRules.not(SurfaceRules.verticalGradient("drararia:high_band", VerticalAnchor.absolute(HIGH_BAND_FROM), VerticalAnchor.absolute(HIGH_BAND_TO)));
        // Ends in unconditional cobblestone, so every block reaching these rules gets one of them.
        return SurfaceRules.sequence(
                SurfaceRules.ifTrue(aboveHighBand,                               // above the high band
                        SurfaceRules.sequence(
                                SurfaceRules.ifTrue(SurfaceRules.noiseCondition(Noises.SURFACE, -0.55, 0.05), andesite),
                                tuff)),
                SurfaceRules.ifTrue(SurfaceRules.verticalGradient("drararia:deepslate_rise", VerticalAnchor.absolute(SLOPE_FACE_FADE_FROM), VerticalAnchor.absolute(SLOPE_FACE_FADE_TO)),
                        deepslate),                                      // below the deepslate gradient
                SurfaceRules.sequence(
                        SurfaceRules.ifTrue(SurfaceRules.noiseCondition(Noises.CALCITE, -0.35, 0.2), stone),
                        cobble));
    }

}

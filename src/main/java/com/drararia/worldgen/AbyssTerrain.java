/*
 * Builds a stone volume below y=-256 from signed densities, where a positive value means stone.
 * fill checks each column at y=-256, calls generate, and copies the result into chunk sections
 * from y=-257 downward, updating two worldgen heightmaps. generate first samples a coarse 2-block
 * lattice (sampleLattice → column → islands and strokes), and interpolates density and two shape
 * fields per block. It then adds fiber noise near the surface, grows roots under columns with a
 * floor, and asks AbyssPaint for each block. Lattice arrays, landmark lists and the shore/share
 * and outF/outG scratch fields live in the instance, so one instance must not run two generate
 * calls at once.
 */
package com.drararia.worldgen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Рельеф бездны под дном мира: острова из сливающихся ядер, полотна, пряди,
 * деревья-рощи и кольца. Слой h растёт вниз от y=-257; h от -ROOT до TOP.
 */
public final class AbyssTerrain {

    public static final int TOP = 176;
    public static final int ROOT = 32;
    /**
     * h runs from -ROOT, the layer at y=-257, to TOP-1, the layer at y=-464; the first ROOT layers
     * are the band where roots grow, and LAYERS (208) sizes every per-block array.
     */
    public static final int LAYERS = TOP + ROOT;

    // --- Шумы ---
    public static final ResourceKey<NormalNoise.NoiseParameters> NOISE_WARP = key("abyss_warp");
    public static final ResourceKey<NormalNoise.NoiseParameters> NOISE_FORM_A = key("abyss_form_a");
    public static final ResourceKey<NormalNoise.NoiseParameters> NOISE_FORM_B = key("abyss_form_b");
    public static final ResourceKey<NormalNoise.NoiseParameters> NOISE_REGION = key("abyss_region");
    public static final ResourceKey<NormalNoise.NoiseParameters> NOISE_HOLE = key("abyss_hole");
    public static final ResourceKey<NormalNoise.NoiseParameters> NOISE_FIBER = key("abyss_fiber");

    private static ResourceKey<NormalNoise.NoiseParameters> key(String path) {
        return ResourceKey.create(Registries.NOISE, ResourceLocation.fromNamespaceAndPath("drararia", path));
    }

    /**
     * Every key above must be registered here for RandomState.getOrCreateNoise in the constructor
     * to find it. Each entry has first octave 0 plus amplitudes, and callers set the feature scale
     * by dividing coordinates (x/170, x/96 and so on).
     */
    public static void bootstrapNoises(BootstrapContext<NormalNoise.NoiseParameters> noises) {
        noises.register(NOISE_WARP, new NormalNoise.NoiseParameters(0, 1.0, 0.35));
        noises.register(NOISE_FORM_A, new NormalNoise.NoiseParameters(0, 1.0, 0.25));
        noises.register(NOISE_FORM_B, new NormalNoise.NoiseParameters(0, 1.0, 0.25));
        noises.register(NOISE_REGION, new NormalNoise.NoiseParameters(0, 1.0, 0.5));
        noises.register(NOISE_HOLE, new NormalNoise.NoiseParameters(0, 1.0));
        noises.register(NOISE_FIBER, new NormalNoise.NoiseParameters(0, 1.0, 0.6));
    }

    private static final int STEP = 2; // шаг решётки в блоках; 9×105×9 узлов

    private final NormalNoise warp;
    private final NormalNoise formA;
    private final NormalNoise formB;
    private final NormalNoise region;
    private final NormalNoise hole;
    private final NormalNoise fiber;
    /**
     * ravine reuses the vanilla ridge noise and continents the router's continentalness from the
     * same RandomState, so troughs follow that state's ocean layout.
     */
    private final NormalNoise ravine;
    private final DensityFunction continents;

    /**
     * Lattice buffers indexed by lattice(), rewritten per chunk by sampleLattice and read only
     * through lerp; density holds the signed density, gridF/gridG the formA/formB values strokes
     * saw at each node.
     */
    private final double[] density = new double[9 * 105 * 9];
    private final float[] gridF = new float[9 * 105 * 9];
    private final float[] gridG = new float[9 * 105 * 9];

    public AbyssTerrain(RandomState random) {
        this.warp = random.getOrCreateNoise(NOISE_WARP);
        this.formA = random.getOrCreateNoise(NOISE_FORM_A);
        this.formB = random.getOrCreateNoise(NOISE_FORM_B);
        this.region = random.getOrCreateNoise(NOISE_REGION);
        this.hole = random.getOrCreateNoise(NOISE_HOLE);
        this.fiber = random.getOrCreateNoise(NOISE_FIBER);
        this.ravine = random.getOrCreateNoise(Noises.RIDGE);
        this.continents = random.router().continents();
    }

    /**
     * Writes cover the sections from the one holding y=-257 down to the chunk's lowest section; if
     * the lowest section lies above that, the loop writes nothing.
     */
    public void fill(ChunkAccess chunk) {
        int x0 = chunk.getPos().getMinBlockX();
        int z0 = chunk.getPos().getMinBlockZ();
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();

        // Где на y=-256 не воздух, под бездной наращиваются корни
        boolean[] bedrock = new boolean[256];
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                // (z<<4)|x is the column index generate expects; any non-air block counts, not
                // only bedrock.
                bedrock[(z << 4) | x] = !chunk.getBlockState(probe.set(x0 + x, -256, z0 + z)).isAir();
            }
        }
        BlockState[] out = generate(x0, z0, bedrock);

        Heightmap floor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR_WG);
        Heightmap top = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE_WG);
        // Верх бездны — y=-257, слои идут вниз
        int highest = SectionPos.blockToSectionCoord(-257);

        for (int section = highest; section >= chunk.getMinSection(); section--) {
            LevelChunkSection sec = chunk.getSection(chunk.getSectionIndexFromSectionY(section));
            // Checked before any write. A section that was all air has nothing to erase, so only
            // abyss blocks are written there and layers below the abyss are skipped.
            boolean fresh = sec.hasOnlyAir();
            // acquire/release bracket all writes, which is why setBlockState is told not to lock
            // on each call.
            sec.acquire();
            try {
                int base = SectionPos.sectionToBlockCoord(section);
                for (int y = 15; y >= 0; y--) {
                    // Maps world y to layer: y=-257 gives h=-32, y=-258 gives -31, and h reaches
                    // TOP at y=-465, so layers grow downward.
                    int h = -257 - ROOT - (base + y);
                    // Ниже бездны в пустой секции писать нечего
                    if (h >= TOP && fresh) continue;
                    for (int z = 0; z < 16; z++) {
                        for (int x = 0; x < 16; x++) {
                            // For h≥TOP no layer exists and state is null; in a section that held
                            // blocks this still turns every non-air block below the abyss into
                            // air.
                            BlockState state = h < TOP ? out[index(x, h, z)] : null;
                            // Прежние блоки там, где бездна пуста, стираются воздухом
                            if (state == null && !fresh && !sec.getBlockState(x, y, z).isAir()) {
                                state = Blocks.AIR.defaultBlockState();
                            }
                            if (state == null) continue;
                            sec.setBlockState(x, y, z, state, false);
                            // Both heightmaps see every written state, including the air that
                            // replaces old blocks.
                            floor.update(x, base + y, z, state);
                            top.update(x, base + y, z, state);
                        }
                    }
                }
            } finally {
                sec.release();
            }
        }
    }

    /**
     * Layer-major layout with x fastest and h shifted by ROOT, e.g. index(3,-32,1)=19 and
     * index(0,-31,0)=256.
     */
    public static int index(int x, int h, int z) {
        return ((h + ROOT) * 16 + z) * 16 + x;
    }

    /**
     * Строит весь чанк бездны: плотность интерполируется из решётки, у поверхности
     * к ней добавляется волокнистый шум, под колоннами с дном наращиваются корни,
     * затем блоки раскрашиваются через {@link AbyssPaint}.
     * @param bedrock есть ли дно мира в каждой колонке чанка
     * @return блоки out[x + 16*(z + 16*(h+32))]; пустое — {@code null}
     */
    public BlockState[] generate(int x0, int z0, boolean[] bedrock) {
        // Refreshes lattice buffers and landmark lists for this x0,z0; every lerp below depends on
        // it.
        sampleLattice(x0, z0);

        boolean[] solid = new boolean[16 * LAYERS * 16];
        float[] fields = new float[solid.length];
        float[] angles = new float[solid.length];
        for (int h = -ROOT; h < TOP; h++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    double d = lerp(density, x, h, z);
                    // Глубоко в пустоте поля не нужны
                    if (d < -2.5) continue;
                    int i = index(x, h, z);
                    // Fields are stored only past the -2.5 cutoff, so elsewhere they stay 0, which
                    // onThread reads as not recorded.
                    float f = (float) lerp(gridF, x, h, z);
                    float g = (float) lerp(gridG, x, h, z);
                    fields[i] = f;
                    angles[i] = g;
                    // Волокна только у самой поверхности
                    if (d < 2.5) {
                        // Amplitude rises from 0.25 at h≤-1 to 1.25 at h≥5. The noise is sampled
                        // in f/g shape space plus a slow diagonal term, so fibers follow the shape
                        // fields, and only densities in -2.5≤d<2.5 are perturbed.
                        d += (0.25 + smooth(-1, 5, h)) * fiber.getValue(f * 26.0, g * 5.0, (x0 + x + z0 + z) * 0.012 + h * 0.01);
                    }
                    solid[i] = d > 0.0;
                }
            }
        }

        // Корни: над дном мира наращивается слой камня, не затирая уже найденное
        for (int z = 0; z < 16; z++) {
            for (int x = 0; x < 16; x++) {
                if (!bedrock[(z << 4) | x]) continue;
                int wx = x0 + x;
                int wz = z0 + z;
                // Root fields use a fixed second coordinate of 300 and coarser scales than the
                // lattice, so they vary only per column.
                float f = (float) formA.getValue(wx / 60.0, 300, wz / 60.0);
                float g = (float) formB.getValue(wx / 48.0, 300, wz / 48.0);
                double drop = Math.max(fiber.getValue(wx / 11.0, 40, wz / 11.0) - 0.3, 0.0);
                // Root depth is 1.6 + 6.8·|f| + 26·drop, capped at 26 layers by the loop; e.g.
                // f=0.2, drop=0 gives 2.96, so layers -32, -31 and -30 turn to stone.
                double depth = 1.6 + 3.4 * Math.abs(f) * 2.0 + drop * 26.0;
                for (int h = -ROOT; h < -ROOT + Math.min(depth, 26); h++) {
                    int i = index(x, h, z);
                    // Blocks already solid keep their own fields; roots only fill gaps.
                    if (solid[i]) continue;
                    solid[i] = true;
                    fields[i] = f;
                    angles[i] = g;
                }
            }
        }

        // A separate pass after roots, because depth() and onThread read neighbours in the final
        // solid map.
        BlockState[] out = new BlockState[solid.length];
        AbyssPaint paint = new AbyssPaint(region, fiber);
        for (int h = -ROOT; h < TOP; h++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    int i = index(x, h, z);
                    if (solid[i]) {
                        int depth = depth(solid, x, h, z);
                        // depth is 0 when air lies one step away along an axis, 1 when two steps
                        // away, else 2; only depth-0 blocks are tested for a thread.
                        out[i] = paint.pick(x0 + x, h, z0 + z, fields[i], angles[i], depth,
                                depth == 0 && onThread(paint, fields, angles, x0, z0, x, h, z));
                    }
                }
            }
        }
        return out;
    }

    /**
     * Лежит ли поверхностный блок на нити: поле нити близко к нулю относительно
     * его перепада к соседям, и {@link AbyssPaint#threaded(int,int,int)} разрешает нить здесь.
     */
    private static boolean onThread(AbyssPaint paint, float[] fields, float[] angles, int x0, int z0,
                                    int x, int h, int z) {
        int i = index(x, h, z);
        double t = paint.threadField(fields[i], angles[i], h);
        if (Math.abs(t) > 0.16 || !paint.threaded(x0 + x, h, z0 + z)) return false;
        double curve = 0.0;
        // Each axis uses the +1 neighbour, or the -1 neighbour at the chunk edge or at the last
        // layer, giving a one-sided difference.
        int[] near = {
                index(x < 15 ? x + 1 : x - 1, h, z),
                index(x, h + 1 < TOP ? h + 1 : h - 1, z),
                index(x, h, z < 15 ? z + 1 : z - 1)
        };
        for (int j : near) {
            if (fields[j] == 0.0F) continue;   // поле здесь не записано
            // Neighbours are evaluated with the centre's h, so only their stored fields differ.
            double d = paint.threadField(fields[j], angles[j], h) - t;
            curve += d * d;
        }
        // Passes when |t| is below about 0.49 times the gradient. E.g. t=0.05 with one neighbour
        // differing by 0.12 gives 0.0025 < 0.003456, true; a difference of 0.1 gives bound 0.0024,
        // false.
        return t * t < curve * 0.24;
    }

    /** Расстояние до воздуха — насколько блок стоит в толще камня. */
    private static int depth(boolean[] solid, int x, int h, int z) {
        // Checks axis neighbours at distance 1, then 2. Positions outside the chunk or the layer
        // range are never open, so chunk borders never make a block a surface.
        for (int d = 1; d <= 2; d++) {
            if (open(solid, x + d, h, z) || open(solid, x - d, h, z)
                    || open(solid, x, h + d, z) || open(solid, x, h - d, z)
                    || open(solid, x, h, z + d) || open(solid, x, h, z - d)) {
                return d - 1;
            }
        }
        return 2;
    }

    private static boolean open(boolean[] solid, int x, int h, int z) {
        return x >= 0 && x < 16 && z >= 0 && z < 16
                && h >= -ROOT && h < TOP && !solid[index(x, h, z)];
    }

    private void sampleLattice(int x0, int z0) {
        // Columns that column() leaves empty keep OPEN_SEA (-100), far below generate's -2.5
        // cutoff.
        Arrays.fill(density, OPEN_SEA);
        // Landmarks are gathered once around the chunk centre before any column, since strokes
        // reads trees and rings at every node.
        findLandmarks(x0 + 8, z0 + 8);
        for (int sz = 0; sz < 9; sz++) {
            for (int sx = 0; sx < 9; sx++) {
                // sx=8 lands on x0+16, the first block of the next chunk, so neighbouring chunks
                // sample the same edge nodes and interpolation stays continuous across them.
                int x = x0 + sx * STEP;
                int z = z0 + sz * STEP;
                column(x, z, sx, sz);
            }
        }
    }

    private static int lattice(int sx, int sh, int sz) {
        // Same layout as index, but for nodes: sh slowest, sx fastest.
        return (sh * 9 + sz) * 9 + sx;
    }

    private double lerp(double[] grid, int x, int h, int z) {
        double fx = x / (double) STEP;
        // x=15 gives fx=7.5, blending nodes 7 and 8; the +0.5 samples the layer centre, so h=175
        // gives fh=103.75 and node 104 is the last one read.
        double fh = (h + ROOT + 0.5) / STEP;
        double fz = z / (double) STEP;
        int ix = (int) fx;
        int ih = (int) fh;
        int iz = (int) fz;
        return Mth.lerp3(fx - ix, fh - ih, fz - iz,
                grid[lattice(ix, ih, iz)], grid[lattice(ix + 1, ih, iz)],
                grid[lattice(ix, ih + 1, iz)], grid[lattice(ix + 1, ih + 1, iz)],
                grid[lattice(ix, ih, iz + 1)], grid[lattice(ix + 1, ih, iz + 1)],
                grid[lattice(ix, ih + 1, iz + 1)], grid[lattice(ix + 1, ih + 1, iz + 1)]);
    }

    private double lerp(float[] grid, int x, int h, int z) {
        double fx = x / (double) STEP;
        // Same interpolation as the double version, applied to the float shape fields.
        double fh = (h + ROOT + 0.5) / STEP;
        double fz = z / (double) STEP;
        int ix = (int) fx;
        int ih = (int) fh;
        int iz = (int) fz;
        return Mth.lerp3(fx - ix, fh - ih, fz - iz,
                grid[lattice(ix, ih, iz)], grid[lattice(ix + 1, ih, iz)],
                grid[lattice(ix, ih + 1, iz)], grid[lattice(ix + 1, ih + 1, iz)],
                grid[lattice(ix, ih, iz + 1)], grid[lattice(ix + 1, ih, iz + 1)],
                grid[lattice(ix, ih + 1, iz + 1)], grid[lattice(ix + 1, ih + 1, iz + 1)]);
    }

    // --- Форма рельефа в точке ---

    private static final int ISLAND_CELL = 520;
    private static final double ISLAND_CHANCE = 0.7;
    private static final int ISLET_CELL = 190;
    private static final double ISLET_CHANCE = 0.22;
    private static final int TREE_CELL = 124;
    private static final int RING_CELL = 430;
    private static final double RING_CHANCE = 0.34;
    /**
     * Density written to every node of a skipped column.
     */
    private static final double OPEN_SEA = -100.0;
    /**
     * Scale in blocks for warp noise in islands and strokes.
     */
    private static final double WARP = 46.0;
    /**
     * Blend width for smax when sheets and strands merge with the ground.
     */
    private static final double MELT = 8.0;

    /**
     * trees and treeSeeds are parallel: entry i of each describes one tree ({x, z, grove strength}
     * and its hash); rings holds {hash, cellX, cellZ}.
     */
    private final List<double[]> trees = new ArrayList<>();
    private final List<Long> treeSeeds = new ArrayList<>();
    private final List<long[]> rings = new ArrayList<>();
    /**
     * Scratch outputs: strokes sets outF/outG and islands sets shore and the shares; callers read
     * them right after the call that sets them.
     */
    private double outF;
    private double outG;
    private double shore;
    private double waveShare;
    private double sheetShare;
    private double groveShare;
    private double strandShare;

    /** Заполняет столбец решётки (sx, sz): плотность и поля формы на каждом уровне. */
    private void column(int x, int z, int sx, int sz) {
        // Must run first, since it sets shore and the shares read below.
        islands(x, z);
        // Далеко от берега и без ориентиров столбец остаётся пустым
        if (shore < -0.34 && trees.isEmpty() && rings.isEmpty()) return;

        double shoreHere = shore;
        double waves = waveShare;
        // Sheets fade in between shore 0 and 0.34, and strands between -0.16 and 0.22, so strands
        // can reach slightly past the shore while sheets stay on land.
        double sheets = sheetShare * smooth(0.0, 0.34, shoreHere);
        double strands = strandShare * smooth(-0.16, 0.22, shoreHere);
        double shelves = region.getValue(x / 190.0, 40, z / 190.0);
        // Very slow noise times 2.4π gives the direction in which ground() curls ridges with
        // depth.
        double drift = region.getValue(x / 800.0, 90, z / 800.0) * Math.PI * 2.4;
        double driftX = Math.cos(drift);
        double driftZ = Math.sin(drift);
        double trough = opening(x, z);

        for (int sh = 0; sh < 105; sh++) {
            // Node sh sits at h=2·sh-32, spanning h=-32 to 176.
            int y = sh * STEP - ROOT;
            double d = strokes(x, y, z, shoreHere, waves, sheets, strands, shelves, driftX, driftZ);
            if (trough > 0.0) {
                // Full strength down to h=18, fading out by h=64; up to 64·trough is subtracted.
                d -= trough * 64.0 * (1.0 - smooth(18, 64, y));
            }
            // У нижней границы бездны плотность гасится
            d -= smooth(150, 172, y) * 60.0;
            int i = lattice(sx, sh, sz);
            density[i] = d;
            // Values strokes left from its call for this node.
            gridF[i] = (float) outF;
            gridG[i] = (float) outG;
        }
    }

    /**
     * Берег в точке: shore ≥ 0 — остров, 0 — кромка; а также доли видов
     * рельефа, взвешенные по ближайшим островам.
     */
    private void islands(double x, double z) {
        // Both offsets come from one noise at shifted coordinates, so they vary independently; the
        // point moves by noise times WARP.
        double wx = warp.getValue(x / 170.0, 3, z / 170.0) * WARP;
        double wz = warp.getValue(x / 170.0 + 37.7, 3, z / 170.0 - 91.3) * WARP;
        // Рваный край берега
        double edge = region.getValue(x / 96.0, 500, z / 96.0) * 0.4
                + fiber.getValue(x / 44.0, 500, z / 44.0) * 0.12;

        double wpx = x + wx, wpz = z + wz;
        // Starts far negative so any island raises it; with none nearby shore stays -9, under
        // column's -0.34 cut.
        double e = -9.0;
        double waveW = 0, sheetW = 0, groveW = 0, strandW = 0, sumW = 1e-6;
        double pcx = wpx / ISLAND_CELL;
        double pcz = wpz / ISLAND_CELL;
        int cx = Mth.floor(pcx);
        int cz = Mth.floor(pcz);
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                long hash = hash(cx + dx, cz + dz, 0x6A09E667L);
                // Chance per cell is 0.7 plus 0.9 times slow region noise, so some regions are
                // packed with islands and others nearly empty.
                double fill = ISLAND_CHANCE + region.getValue((cx + dx) * 0.43, 900, (cz + dz) * 0.43) * 0.9;
                if (unit(hash, 0) > fill) continue;
                // Centre jittered within 22–78 % of the cell on each axis.
                double ax = (cx + dx + 0.22 + 0.56 * unit(hash, 2)) * ISLAND_CELL;
                double az = (cz + dz + 0.22 + 0.56 * unit(hash, 3)) * ISLAND_CELL;
                double big = unit(hash, 1);
                // Radius 74–196 blocks, skewed toward small by squaring.
                double r = 74 + 122 * big * big;
                // s is 1+edge at the centre and edge at distance r; e.g. r=100, 50 blocks away,
                // edge 0 gives 0.5.
                double s = 1.0 - Math.sqrt((wpx - ax) * (wpx - ax) + (wpz - az) * (wpz - az)) / r + edge;
                e = Math.max(e, s);
                if (s > -0.2) {
                    // Weight (s+0.2)² counts islands slightly beyond their edge; s=0.5 gives 0.49.
                    double w = (s + 0.2) * (s + 0.2);
                    double kind = unit(hash, 4);
                    // kind below 0.28 means waves, 0.28–0.62 sheets, 0.62–0.82 groves, else
                    // strands. Other kinds still add 0.4 wave weight, and all but strands add
                    // 0.3–0.55 strand weight, so styles overlap.
                    waveW += w * (kind < 0.28 ? 1.0 : 0.4);
                    sheetW += kind >= 0.28 && kind < 0.62 ? w : 0.0;
                    groveW += kind >= 0.62 && kind < 0.82 ? w : 0.0;
                    strandW += w * (kind >= 0.82 ? 1.0 : kind >= 0.28 && kind < 0.62 ? 0.55 : 0.3);
                    // The 1e-6 start avoids division by zero, leaving all shares 0 when no island
                    // weighs in.
                    sumW += w;
                }
            }
        }
        // Мелкие островки
        pcx = wpx / ISLET_CELL;
        pcz = wpz / ISLET_CELL;
        cx = Mth.floor(pcx);
        cz = Mth.floor(pcz);
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                long hash = hash(cx + dx, cz + dz, 0x3C6EF372L);
                if (unit(hash, 0) > ISLET_CHANCE) continue;
                double ax = (cx + dx + 0.15 + 0.7 * unit(hash, 2)) * ISLET_CELL;
                double az = (cz + dz + 0.15 + 0.7 * unit(hash, 3)) * ISLET_CELL;
                double r = 10 + 18 * unit(hash, 1);
                // Scaled by 0.22, so islets form only low land; they raise e but add no weight, so
                // their style shares come from big islands nearby or stay 0.
                double s = (1.0 - Math.sqrt((wpx - ax) * (wpx - ax) + (wpz - az) * (wpz - az)) / r + edge * 0.5)
                        * 0.22;
                e = Math.max(e, s);
            }
        }
        // Capped at 1 so large islands cannot push ground heights further.
        this.shore = Math.min(e, 1.0);
        this.waveShare = waveW / sumW;
        this.sheetShare = sheetW / sumW;
        this.groveShare = groveW / sumW;
        this.strandShare = strandW / sumW;
    }

    // --- Ориентиры: деревья-рощи и кольца вокруг чанка ---

    private void findLandmarks(int centerX, int centerZ) {
        // Rebuilt for every chunk.
        trees.clear();
        treeSeeds.clear();
        rings.clear();
        int tcx = Mth.floor(centerX / (double) TREE_CELL);
        int tcz = Mth.floor(centerZ / (double) TREE_CELL);
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                // A distinct salt per landmark kind keeps trees, rings, islands and islets
                // independent for the same cell coordinates.
                long hash = hash(tcx + dx, tcz + dz, 1374496523L);
                double tx = (tcx + dx + 0.22 + 0.56 * unit(hash, 1)) * TREE_CELL;
                double tz = (tcz + dz + 0.22 + 0.56 * unit(hash, 2)) * TREE_CELL;
                double reach = 104.4;
                // Trees farther than 104.4 blocks from the chunk centre are dropped before their
                // island is evaluated.
                if ((tx - centerX) * (tx - centerX) + (tz - centerZ) * (tz - centerZ) > reach * reach) continue;
                // Overwrites shore and shares for this tree's point; column() recomputes them for
                // every node afterwards.
                islands(tx, tz);
                // Grove share faded in between shore 0.06 and 0.24; e.g. groveShare 0.5 on shore
                // ≥0.24 gives 0.5 and is kept.
                double grove = groveShare * smooth(0.06, 0.24, shore);
                if (grove > 0.3) {
                    trees.add(new double[]{tx, tz, grove});
                    treeSeeds.add(hash);
                }
            }
        }
        int rcx = Mth.floor(centerX / (double) RING_CELL);
        int rcz = Mth.floor(centerZ / (double) RING_CELL);
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                long hash = hash(rcx + dx, rcz + dz, 790403639L);
                double big = 44 + 48 * unit(hash, 1);
                // Ring centre jittered within 25–75 % of its cell.
                double rx = (rcx + dx + 0.5 + 0.5 * (unit(hash, 2) - 0.5)) * RING_CELL;
                double rz = (rcz + dz + 0.5 + 0.5 * (unit(hash, 3) - 0.5)) * RING_CELL;
                // Радиус кольца с запасом на трубку и сдвиг
                double reach = big + 14 + 12 + 6.8999999999999995;
                if (unit(hash, 0) < RING_CHANCE
                        && (rx - centerX) * (rx - centerX) + (rz - centerZ) * (rz - centerZ) < reach * reach) {
                    // Only hash and cell are stored; rings() recomputes radius and centre from
                    // them with the same formulas, so both places must stay in step.
                    rings.add(new long[]{hash, rcx + dx, rcz + dz});
                }
            }
        }
    }

    /** Провал вдоль гребневого шума — только там, где континентальность низкая. */
    private double opening(int x, int z) {
        // Ridge noise near zero marks the trough line.
        double gap = Math.abs(ravine.getValue(x * 1.4, 0, z * 1.4));
        if (gap > 0.23) return 0.0;
        // Continentalness is computed only inside the trough band.
        double continental = continents.compute(new DensityFunction.SinglePointContext(x, 0, z));
        double seaword = 1.0 - smooth(0.12, 0.23, gap);
        double reach = 1.0 - smooth(-0.36, -0.28, continental);
        // Full strength where gap≤0.12 and continentalness≤-0.36, zero where gap≥0.23 or
        // continentalness≥-0.28; the product lies in 0..1.
        return seaword * reach;
    }

    /** Плотность в точке: земля, полотна, пряди, деревья и кольца — всё в одном варпе. */
    private double strokes(double x, double h, double z, double shore, double waves,
                            double sheets, double strands, double shelves,
                            double driftX, double driftZ) {
        // A 3-D warp, unlike the 2-D one in islands, so every shape bends with h.
        double wx = warp.getValue(x / 150.0, h / 120.0, z / 150.0) * WARP;
        double wz = warp.getValue(x / 150.0 + 37.7, h / 120.0 + 11, z / 150.0 - 91.3) * WARP;
        double px = x + wx;
        double pz = z + wz;

        double ca = formA.getValue(px / 132.0, h / 92.0 + 100, pz / 132.0);
        double cb = formB.getValue(px / 104.0, h / 78.0, pz / 104.0);
        // Published before ground so column() can store them as the shape fields later
        // interpolated into fields and angles.
        outF = ca;
        outG = cb;

        double d = ground(px, h, pz, shore, waves, shelves, driftX, driftZ);

        // Полотна: тонкие листы вдоль нуля ca, продырявленные шумом hole
        double lum = sheets * (1.0 - smooth(60, 158, h));
        if (lum > 0.02) {
            // Positive only near ca=0: with lum=1 it is 9-104|ca|, so stone needs |ca|<0.087; lum
            // fades out with h between 60 and 158.
            double sheet = 2.5 + 6.5 * lum - Math.abs(ca) * 104.0 - (1.0 - lum) * 10.0;
            // Only sheets above -12 are blended; lower ones skip the hole noise.
            if (sheet > -12.0) {
                double holeNoise = hole.getValue(px / 42.0, h / 36.0, pz / 42.0);
                // A smooth min that caps sheet at 2 - 40 * (holeNoise - 0.1), so holes open where
                // holeNoise exceeds 0.15.
                sheet = -smax(-sheet, (holeNoise - 0.1) * 40.0 - 2.0, 5.0);
                d = smax(d, sheet, MELT);
            }
        }

        // Пряди: нити вдоль пересечения нулей двух шумов
        if (strands > 0.04) {
            // With strands=1 and h<90, veil is 5.6, so stone forms where
            // sqrt(7600fb²+6400cb²)<5.6, e.g. fb=0 and |cb|<0.07. The unequal factors make the
            // tube elliptical.
            double veil = 5.6 * strands * (1.0 - smooth(90, 172, h)) - (1.0 - strands) * 5.0;
            double fb = formB.getValue(px / 112.0 + 50, h / 70.0 + 50, pz / 112.0);
            double strand = veil - Math.sqrt(fb * fb * 7600.0 + cb * cb * 6400.0);
            if (strand > -10.0) {
                d = smax(d, strand, MELT);
            }
        }

        // Деревья-рощи поблизости
        if (!trees.isEmpty()) {
            // Trees use 0.35 of the warp, so trunks bend less than terrain.
            double tx = x + wx * 0.35;
            double tz = z + wz * 0.35;
            for (int i = 0; i < trees.size(); i++) {
                double[] tree = trees.get(i);
                double tdx = tx - tree[0];
                double tdz = tz - tree[1];
                // Only trees within 74 blocks contribute; subtracting (1-grove)·7 thins weaker
                // groves.
                if (tdx * tdx + tdz * tdz < 74.0 * 74.0) {
                    d = smax(d, tree(treeSeeds.get(i), tdx, h, tdz) - (1.0 - tree[2]) * 7.0, 7.0);
                }
            }
        }

        if (!rings.isEmpty()) {
            // Rings take only 0.12 of the warp and keep their shape.
            d = rings(x + wx * 0.12, h, z + wz * 0.12, d);
        }
        return d;
    }

    /** Земля острова: плато от берега вверх и гребни, которые с высотой закручиваются. */
    private double ground(double px, double h, double pz, double shore, double waves,
                           double shelves, double driftX, double driftZ) {
        // Off the island the level falls with shore: shore -0.1 gives stone for h<-15, and below
        // about -0.213 the level is under -32, leaving the column empty.
        if (shore < 0.0) return (shore * 150.0 - h) * 0.75;

        // Offset grows with h²: at h=50 the ridge noise is sampled 25 blocks along the drift
        // direction.
        double curled = 0.01 * Math.max(h, 0.0) * Math.max(h, 0.0);
        double c = 1.0 - Math.abs(formA.getValue((px - driftX * curled) / 118.0, 7.7, (pz - driftZ * curled) / 118.0)) * 2.5;
        c = Math.max(c, 0.0);
        // Smoothstep of a ridge that peaks where formA is zero.
        c = c * c * (3.0 - 2.0 * c);
        double land = smooth(0.0, 0.6, shore);
        double ridge = smooth(0.02, 0.4, shore) * c * (7.0 + 58.0 * waves * (0.65 + 0.35 * shelves));
        // Stone fills h below 5·min(9·shore,1) + land·(9+15·shelves) + ridge; e.g. shore 0.6,
        // shelves 0, no ridge gives 14, so solid for h<14.
        return ((5.0 * Math.min(shore * 9.0, 1.0) + land * (9.0 + 15.0 * shelves) + ridge) - h) * 0.75;
    }

    /**
     * Дерево-роща: покачивающийся ребристый ствол, расширяющийся к кроне, и
     * закрученные ветви, расходящиеся по золотому углу.
     */
    private static double tree(long seed, double dx, double h, double dz) {
        // Crown height 62–112, girth 8.5–14.5; w sets the twist direction.
        double crown = 62 + 50 * unit(seed, 3);
        double girth = 8.5 + 6.0 * unit(seed, 4);
        double a = unit(seed, 5) * Math.PI * 2;
        double w = unit(seed, 6) < 0.5 ? -1.0 : 1.0;
        // Ствол отклоняется тем сильнее, чем выше
        double t = Mth.clamp(h / 45.0, 0.0, 1.0) * 8.0;
        double x = dx - t * Math.sin(h / 24.0 + a);
        double z = dz - t * Math.cos(h / 29.0 + a);
        double along = Math.sqrt(x * x + z * z);
        double around = Math.atan2(z, x);

        // Radius factor is 1.49 at h=0, decays toward 0.34, then rises by up to 0.42 between
        // 0.55·crown and crown.
        double trunk = girth * (0.34 + 1.15 * Math.exp(-Math.max(h, 0.0) / 11.0)
                + 0.42 * smooth(crown * 0.55, crown, h));
        // Five ribs of ±20 % that spiral with h.
        trunk *= 1.0 + 0.2 * Math.cos(5 * around + w * h / 7.0 + a);
        // Above the crown the trunk shrinks by 1.1 per layer.
        double d = trunk - along - Math.max(h - crown, 0.0) * 1.1;
        // Branches are evaluated only from 0.34·crown up and within 70 blocks of the axis.
        if (h < crown * 0.34 || along > 70) return d;

        // 9–13 branches; draw indices 20+i, 40+i and 60+i stay disjoint because i≤12.
        int branches = 9 + (int) (unit(seed, 7) * 5);
        for (int i = 0; i < branches; i++) {
            double stop = crown * (0.52 + 0.48 * unit(seed, 20 + i));
            double reach = 38 + 30 * unit(seed, 40 + i);
            double s = along / reach;
            if (s > 1.0) continue;

            double twist = w * (0.5 + 1.5 * s) * s * 1.5;
            // Successive branches are 2.39996 rad apart; twist bends each one more the farther out
            // it reaches.
            double wrap = a + i * 2.39996 + twist;
            // Angle difference wrapped to ±π and converted to arc length; max(along,3) stops it
            // collapsing near the axis.
            double arc = Math.IEEEremainder(around - wrap, Math.PI * 2) * Math.max(along, 3.0);
            double droop = stop + 13.0 * Math.sin(s * Math.PI * 0.8)
                    - 20.0 * s * s * unit(seed, 60 + i);
            // Arm radius 5.5 at the trunk, tapering to 0.9 at full reach.
            double arm = 4.6 * Math.pow(1.0 - s, 0.7) + 0.9
                    - Math.sqrt(arc * arc * 0.8 + (h - droop) * (h - droop));
            d = smax(d, arm, 4.0);
        }
        return d;
    }

    /**
     * Кольца: наклонный тор, трубка которого вдоль витка утолщается и
     * обрывается у конца, с расщеплением по толщине.
     */
    private double rings(double x, double h, double z, double d) {
        for (long[] ring : rings) {
            long seed = ring[0];
            double big = 44 + 48 * unit(seed, 1);
            double acx = ring[1];
            double acz = ring[2];
            double rx = x - (acx + 0.5 + 0.5 * (unit(seed, 2) - 0.5)) * RING_CELL;
            double rz = z - (acz + 0.5 + 0.5 * (unit(seed, 3) - 0.5)) * RING_CELL;
            // Cheap horizontal reject before the orientation maths.
            if (rx * rx + rz * rz > (big + 14) * (big + 14)) continue;
            // Ring centre sits big·(0.15–0.75) layers down, capped at 142-big.
            double ry = h - Math.min(big * (0.15 + 0.6 * unit(seed, 4)), 142 - big);

            double pa = unit(seed, 5) * Math.PI * 2;
            double lean = (unit(seed, 6) - 0.5) * 1.1;
            // Unit axis: heading pa, tilted by lean.
            double nx = Math.cos(pa) * Math.cos(lean);
            double ny = Math.sin(lean);
            double nz = Math.sin(pa) * Math.cos(lean);
            double axial = rx * nx + ry * ny + rz * nz;
            double jx = rx - axial * nx;
            double jy = ry - axial * ny;
            double jz = rz - axial * nz;
            double radial = Math.sqrt(jx * jx + jy * jy + jz * jz);
            if (Math.abs(radial - big) > 16 || Math.abs(axial) > 16) continue;

            // e1 is horizontal and perpendicular to the axis; with jy it measures theta, which is
            // then given a random phase and wrapped into 0..1.
            double e1x = -Math.sin(pa);
            double e1z = Math.cos(pa);
            double theta = (Math.atan2(jy, jx * e1x + jz * e1z) / (Math.PI * 2)
                    + 1.0 + unit(seed, 7)) % 1.0;
            // Толщина трубки вдоль витка
            double rbig = 2.0 + 6.5 * Math.sin(Math.PI * Math.min(theta * 1.25 + 0.12, 1.0));
            rbig *= theta > 0.93 ? 0.0 : 1.0; // конец витка обрывается
            // The 1.7 axial weight flattens the tube; the last term cuts grooves that deepen along
            // the turn.
            double tube = rbig - Math.sqrt((radial - big) * (radial - big) + axial * axial * 1.7)
                    - Math.max(1.6 * theta * Math.cos((radial - big) * 1.9 + theta * 9.0), 0.0);
            // Past θ=0.93 the radius is 0 and a further 8 is subtracted, leaving a gap in the
            // ring.
            tube -= theta > 0.93 ? 8.0 : 0.0;
            d = smax(d, tube, 5.0);
        }
        return d;
    }

    // --- Мелочи ---

    private static double smooth(double edge0, double edge1, double v) {
        // Smoothstep from 0 at edge0 to 1 at edge1; the edges must differ.
        double t = Mth.clamp((v - edge0) / (edge1 - edge0), 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    /** Гладкий максимум с шириной сглаживания k. */
    private static double smax(double a, double b, double k) {
        // Equals max(a,b) when they differ by at least k; at a=b it adds k/4, e.g. a=b=0, k=8
        // gives 2, which swells joins.
        double t = Math.max(k - Math.abs(a - b), 0.0);
        return Math.max(a, b) + t * t / (4.0 * k);
    }

    // --- Детерминированный случай (самодостаточный миксер) ---

    private static long hash(int x, int z, long salt) {
        // Long products wrap by Java rules; the result depends only on x, z and salt, so every
        // chunk sees the same landmarks.
        long v = x * 341873128712L + z * 132897987541L + salt;
        v = (v ^ (v >>> 30)) * 0xBF58476D1CE4E5B9L;
        v = (v ^ (v >>> 27)) * 0x94D049BB133111EBL;
        return v ^ (v >>> 31);
    }

    private static double unit(long hash, int n) {
        // n picks an independent draw from one hash; callers use 0 for presence, 1 for size, 2 and
        // 3 for position, and higher indices for further traits.
        long v = hash + (n + 1) * 0x9E3779B97F4A7C15L;
        v = (v ^ (v >>> 30)) * 0xBF58476D1CE4E5B9L;
        v = (v ^ (v >>> 27)) * 0x94D049BB133111EBL;
        // Keeps 53 high bits as a non-negative integer and scales them by the constant; callers
        // compare the result with fractions such as ISLAND_CHANCE.
        return ((v ^ (v >>> 31)) >>> 11) * 1.1102230246251565E-16;
    }
}

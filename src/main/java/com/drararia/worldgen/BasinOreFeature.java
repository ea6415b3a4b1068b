package com.drararia.worldgen;

import com.drararia.block.DraraRiaBlocks;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.common.Tags;

/**
 * Places small ore veins into basin soil, and rolls the drops of dissolved basin blocks
 * from the same ore pool.
 */
public class BasinOreFeature extends Feature<NoneFeatureConfiguration> {

    /** An ore block with its selection weight. */
    private record WeightedOre(Block block, int weight) {}

    /** Extra weights for the prismarine outcomes of {@link #rollAcidDrops}. */
    private static final int PRISMARINE_SHARD_WEIGHT = 12;
    private static final int PRISMARINE_CRYSTALS_WEIGHT = 8;

    /** Soil blocks the ore may replace. */
    private static boolean isBasinSoil(BlockState state) {
        return state.is(Blocks.MUD) || state.is(Blocks.DIRT) || state.is(Blocks.CLAY)
                || state.is(Blocks.GRAVEL) || state.is(Blocks.SAND)
                || state.is(DraraRiaBlocks.MIRE_NYLIUM.get())
                || state.is(DraraRiaBlocks.GLOOM_NYLIUM.get());
    }

    private volatile static List<WeightedOre> pool;

    public BasinOreFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        // only below y 44 and above the bottom of the world
        if (origin.getY() >= DraraRiaChunkGenerator.MIST_SEA_LEVEL || origin.getY() <= level.getMinBuildHeight() + 1)
            return false;

        // The empty check matters because pickEntry would call nextInt(0) on an empty pool.
        List<WeightedOre> ores = orePool();
        if (ores.isEmpty())
            return false;
        Block ore = pick(ores, random); // one ore per vein

        // random walk starting just below the origin, replacing only basin soil
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(
                origin.getX(), origin.getY() - 1 - random.nextInt(3), origin.getZ());
        // Vein size 2..4 with at most size*4 steps (8..16), so a vein in sparse soil can end up
        // smaller than size.
        int size = 2 + random.nextInt(3);
        int placed = 0;
        BlockState oreState = ore.defaultBlockState();
        for (int i = 0; i < size * 4 && placed < size; i++) {
            if (isBasinSoil(level.getBlockState(cursor))) {
                // UPDATE_CLIENTS only, so no neighbour updates are triggered during generation.
                level.setBlock(cursor, oreState, Block.UPDATE_CLIENTS);
                placed++;
            }
            // step horizontally, only sometimes vertically
            cursor.move(
                    random.nextInt(3) - 1,
                    random.nextInt(4) == 0 ? random.nextInt(3) - 1 : 0,
                    random.nextInt(3) - 1);
        }
        return placed > 0;
    }

    /** Weighted pick of an ore from the pool. */
    private static Block pick(List<WeightedOre> ores, RandomSource random) {
        return pickEntry(ores, random).block;
    }

    /**
     * Example: weights iron 30, copper 24 and roll 40: 40-30 = 10, then 10-24 < 0, so copper is
     * picked.
     */
    private static WeightedOre pickEntry(List<WeightedOre> ores, RandomSource random) {
        int total = 0;
        for (WeightedOre o : ores)
            total += o.weight;
        // total is positive because every weight from vanillaWeight is at least 3.
        int roll = random.nextInt(total);
        for (WeightedOre o : ores) {
            roll -= o.weight;
            if (roll < 0) return o;
        }
        return ores.get(0);
    }

    /**
     * Drops for a dissolved basin block: usually the drops of a pool ore as if mined with an
     * iron pickaxe, sometimes prismarine shards or crystals.
     */
    public static List<ItemStack> rollAcidDrops(ServerLevel level, BlockPos pos, RandomSource random) {
        List<WeightedOre> ores = orePool();
        if (ores.isEmpty())
            return List.of();

        int poolTotal = 0;
        for (WeightedOre o : ores)
            poolTotal += o.weight;

        // rare outcome: prismarine shards or crystals
        int rare = PRISMARINE_SHARD_WEIGHT + PRISMARINE_CRYSTALS_WEIGHT;
        // Prismarine takes 20 of poolTotal+20 outcomes; with a pool total of 100 that is 20 in
        // 120, about 17%, split 12 shards to 8 crystals.
        int roll = random.nextInt(poolTotal + rare);
        if (roll >= poolTotal) {
            boolean shard = roll < poolTotal + PRISMARINE_SHARD_WEIGHT;
            // One or two rolls: shards give 4..5 each (4..10 in all), crystals 1 each (1..2).
            int rolls = 1 + random.nextInt(2);
            int count = 0;
            for (int i = 0; i < rolls; i++)
                count += shard ? (4 + random.nextInt(2)) : 1;
            return List.of(new ItemStack(shard ? Items.PRISMARINE_SHARD : Items.PRISMARINE_CRYSTALS, count));
        }

        // ore: more common ores get more drop rolls
        WeightedOre ore = pickEntry(ores, random);
        // Weight 20 or more gets 1..3 rolls, 8..19 gets 1..2, below 8 gets one.
        int rolls = ore.weight >= 20 ? 1 + random.nextInt(3) : ore.weight >= 8 ? 1 + random.nextInt(2) : 1;
        List<ItemStack> drops = new ArrayList<>();
        ItemStack tool = new ItemStack(Items.IRON_PICKAXE);
        for (int i = 0; i < rolls; i++) {
            // Drops come from the block's loot table with no block entity or breaker; the iron
            // pickaxe lets tables that need a suitable tool yield their drops.
            drops.addAll(Block.getDrops(ore.block.defaultBlockState(), level, pos, null, null, tool));
        }
        return drops;
    }

    /**
     * The ore pool, built once from the ores tag: overworld ores only, weighted by
     * {@link #vanillaWeight}.
     */
    private static List<WeightedOre> orePool() {
        // Double-checked locking on the volatile field: the first caller builds the pool and it
        // then stays fixed, so later tag reloads do not change it and an empty tag at that moment
        // leaves an empty pool.
        List<WeightedOre> result = pool;
        if (result == null) {
            synchronized (BasinOreFeature.class) {
                result = pool;
                if (result == null) {
                    result = pool = buildPool();
                }
            }
        }
        return result;
    }

    private static List<WeightedOre> buildPool() {
        List<WeightedOre> ores = new ArrayList<>();
        for (Holder<Block> holder : BuiltInRegistries.BLOCK.getTagOrEmpty(Tags.Blocks.ORES)) {
            Block block = holder.value();
            if (!fitsBasin(holder, block))
                continue;
            ores.add(new WeightedOre(block, vanillaWeight(block)));
        }
        return ores;
    }

    /** Только верхний мир: deepslate/nether/end/ancient/nether-ваниль — мимо. */
    private static boolean fitsBasin(Holder<Block> holder, Block block) {
        // The tag and block checks drop known deepslate and nether ores; the id checks below also
        // drop ores outside those tags whose path names another dimension's stone.
        if (holder.is(Tags.Blocks.ORES_IN_GROUND_DEEPSLATE)
                || holder.is(Tags.Blocks.ORES_IN_GROUND_NETHERRACK)
                || block == Blocks.ANCIENT_DEBRIS
                || block == Blocks.NETHER_QUARTZ_ORE
                || block == Blocks.NETHER_GOLD_ORE)
            return false;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        String path = id.getPath();
        return !(path.contains("deepslate") || path.contains("nether") || path.contains("end_stone")
                || path.startsWith("end_"));
    }

    private static int vanillaWeight(Block block) {
        if (block == Blocks.IRON_ORE) return 30;
        if (block == Blocks.COPPER_ORE) return 24;
        if (block == Blocks.COAL_ORE) return 20;
        if (block == Blocks.REDSTONE_ORE) return 12;
        if (block == DraraRiaBlocks.NIOBIUM_ORE.get()) return 10;
        if (block == Blocks.GOLD_ORE) return 8;
        if (block == Blocks.LAPIS_ORE) return 6;
        if (block == Blocks.DIAMOND_ORE) return 4;
        if (block == Blocks.EMERALD_ORE) return 3;
        // Any other ore that passes fitsBasin gets weight 7.
        return 7; // модовые руды верхнего мира — умеренно
    }
}

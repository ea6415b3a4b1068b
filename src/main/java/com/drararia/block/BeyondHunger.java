package com.drararia.block;

import com.drararia.DraraRia;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The hunger of the fragment: blocks touching a fragment of the Beyond are marked and eaten.
 * Consumption takes sixteen ticks while crack overlay and particles grow on the block, then the
 * block is removed with an ink puff. Blocks in the SPARED tag, air, other fragments and flowing
 * liquids are never eaten. Contact is rechecked every tick; a meal ends if the block changes or
 * no longer touches a fragment. Pending meals are finished in one sweep on server shutdown.
 */
@EventBusSubscriber(modid = DraraRia.MOD_ID)
public final class BeyondHunger {
    /** Block tag: blocks the Beyond never eats. */
    public static final TagKey<Block> SPARED = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath(DraraRia.MOD_ID, "spared_by_the_beyond"));

    /**
     * A meal ends when its age reaches 16. The crack stage is age*10/16: age 1 gives 0, age 8
     * gives 5, age 15 gives 9.
     */
    public static final int TICKS = 16;

    /**
     * Levels are held weakly so an unloaded level is not kept alive. The linked map iterates meals
     * in the order they were offered.
     */
    private static final Map<ServerLevel, Long2ObjectLinkedOpenHashMap<Meal>> MEALS = new WeakHashMap<>();

    /**
     * The block is captured when offered and compared by identity each tick. A different block at
     * the position ends the meal.
     */
    private static final class Meal {
        private final Block block;
        private int age;

        private Meal(Block block) {
            this.block = block;
        }
    }

    private BeyondHunger() {}

    /** Marks a block to be eaten; restarts the meal if a different block now stands there. */
    static void offer(ServerLevel level, BlockPos pos, BlockState state) {
        if (!edible(state)) return;
        Long2ObjectLinkedOpenHashMap<Meal> meals = MEALS.computeIfAbsent(level, l -> new Long2ObjectLinkedOpenHashMap<>());
        Meal meal = meals.get(pos.asLong());
        // Re-offering the same block keeps its progress, so repeated contact does not restart the
        // bite.
        if (meal == null || meal.block != state.getBlock()) {
            meals.put(pos.asLong(), new Meal(state.getBlock()));
            // the bite begins
            level.playSound(null, pos, SoundEvents.SCULK_BLOCK_SPREAD, SoundSource.BLOCKS, 1.0f, 0.55f);
        }
    }

    /**
     * Liquid blocks are edible only as sources.
     */
    private static boolean edible(BlockState state) {
        return !state.isAir()
                && !(state.getBlock() instanceof FragmentOfBeyondBlock)
                && !state.is(SPARED)
                && (!(state.getBlock() instanceof net.minecraft.world.level.block.LiquidBlock)
                || state.getFluidState().isSource());
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Long2ObjectLinkedOpenHashMap<Meal> meals = MEALS.get(level);
        if (meals == null || meals.isEmpty()) return;
        // Blocks are removed only after the loop, so world updates from setBlock do not change the
        // map while it is iterated.
        LongArrayList done = new LongArrayList();
        var iterator = meals.long2ObjectEntrySet().iterator();
        while (iterator.hasNext()) {
            Long2ObjectMap.Entry<Meal> entry = iterator.next();
            BlockPos pos = BlockPos.of(entry.getLongKey());
            Meal meal = entry.getValue();
            if (!level.isLoaded(pos)) continue; // frozen until its chunk is back, progress kept
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() != meal.block || !touches(level, pos)) {
                // block replaced or no longer touching a fragment: the meal ends
                level.destroyBlockProgress(crackId(pos), pos, -1);
                iterator.remove();
                continue;
            }
            // Age is incremented before the check, so the last visible crack stage is 9.
            if (++meal.age >= TICKS) {
                iterator.remove();
                done.add(pos.asLong());
                continue;
            }
            // crack overlay grows with age, with block and reverse-portal particles
            level.destroyBlockProgress(crackId(pos), pos, meal.age * 10 / TICKS);
            level.sendParticles(new net.minecraft.core.particles.BlockParticleOption(ParticleTypes.BLOCK, state),
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3, 0.28, 0.28, 0.28, 0d);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 4, 0.3, 0.3, 0.3, 0.02d);
        }
        for (int i = 0; i < done.size(); i++) {
            consume(level, BlockPos.of(done.getLong(i)));
        }
    }

    private static void consume(ServerLevel level, BlockPos pos) {
        level.destroyBlockProgress(crackId(pos), pos, -1);
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        // ink puff and reverse-portal burst
        level.sendParticles(ParticleTypes.SQUID_INK, x, y, z, 10, 0.2, 0.2, 0.2, 0.02d);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y, z, 24, 0.2, 0.2, 0.2, 0.12d);
        level.playSound(null, pos, SoundEvents.ENDER_EYE_DEATH, SoundSource.BLOCKS, 0.9f, 0.5f);
        // Flag 3 updates neighbours and clients. UPDATE_SUPPRESS_DROPS means nothing drops.
        level.removeBlockEntity(pos);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | Block.UPDATE_SUPPRESS_DROPS);
    }

    /**
     * Whether this block would be eaten now: it is edible and touches a fragment in a loaded
     * neighbour. Unloaded neighbours are not counted.
     */
    public static boolean wouldEat(ServerLevel level, BlockPos pos, BlockState state) {
        return edible(state) && touches(level, pos);
    }

    private static boolean touches(ServerLevel level, BlockPos pos) {
        for (Direction side : Direction.values()) {
            BlockPos near = pos.relative(side);
            // Skipping unloaded neighbours means a contact check never loads a chunk.
            if (!level.isLoaded(near)) continue;
            if (level.getBlockState(near).getBlock() instanceof FragmentOfBeyondBlock) {
                return true;
            }
        }
        return false;
    }

    /** A per-position negative crack id, disjoint from breaker ids (which use the acting entity's id). */
    private static int crackId(BlockPos pos) {
        // The masked hash is 0 to 0x3fffffff, so ids run from -1000 down to -1073742823 with no
        // overflow. Positions with equal hashes share an id.
        return -1000 - (pos.hashCode() & 0x3fff_ffff);
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        // finish every pending meal before the server stops
        Map<ServerLevel, Long2ObjectLinkedOpenHashMap<Meal>> left = Map.copyOf(MEALS);
        MEALS.clear();
        left.forEach((level, meals) -> meals.forEach((key, meal) -> {
            BlockPos pos = BlockPos.of(key);
            // Meals in unloaded chunks or on changed blocks are dropped, not eaten.
            if (level.isLoaded(pos) && level.getBlockState(pos).getBlock() == meal.block) {
                consume(level, pos);
            }
        }));
        MEALS.clear();
    }

    @SubscribeEvent
    public static void onUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Progress on this level's pending meals is discarded.
            MEALS.remove(level);
        }
    }
}

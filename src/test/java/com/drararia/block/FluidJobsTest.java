/*
 * Drives the shared server level directly, without a client. Each test places acid or mist blocks,
 * then either calls the acid block state's entityInside hook or advances the game a set number of
 * ticks, and then reads fluid states, item entities, health or chunk data. All tests share one
 * level and one player from TestGame, so each builds its scene at its own coordinates: around
 * 1300, 1400, 1520/1540 and 1600/1620, or in chunk 12,12. The helpers dip, inside and floor build
 * these scenes.
 */
package com.drararia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.effects.DraraRiaEffects;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.fog.MistFog;
import com.drararia.item.DraraRiaItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Acid and the mist fluids as the level ticks them: what acid does to items and bodies, how each fluid spreads, and legacy dense mist turning into mask mist on load. */
class FluidJobsTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;
    /**
     * Shared by dip, inside and the two acid tests. Each of those tests puts the acid block here
     * itself, so neither relies on the other having run first.
     */
    private static final BlockPos ACID = new BlockPos(1300, 100, 1300);

    /**
     * Runs once before any test and puts the player near the origin, away from the coordinates
     * where the fluid scenes are built.
     */
    @BeforeAll
    static void standClearOfTheMist() {
        PLAYER.moveTo(0.5, 100, 0.5);
    }

    @Test
    void acidPurifiesPartOfACrystalStackDissolvesSinglesBreaksBudsAndLeavesPaper() {
        // dip and inside read this block state, so the acid must be in place before the first dip.
        LEVEL.setBlockAndUpdate(ACID, DraraRiaBlocks.ACID.get().defaultBlockState());
        // each crystal survives at 5%: over 20 stacks of 64 some survive, and a survivor is never the whole stack
        boolean anyPurified = false;
        for (int i = 0; i < 20; i++) {
            ItemEntity stack = dip(new ItemStack(DraraRiaItems.ROUGH_MIST_CRYSTAL.get(), 64));
            // A stack that survives must have turned purified and lost at least one crystal; a
            // removed stack counts as fully dissolved.
            if (!stack.isRemoved()) {
                assertTrue(stack.getItem().is(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get()));
                assertTrue(stack.getItem().getCount() < 64);
                anyPurified = true;
            }
        }
        // Needs only one of the 20 stacks to have survived.
        assertTrue(anyPurified);
        // each single dissolves at 95%: fewer than 27 of 40 do less than once in 10^8 runs
        int dissolved = 0;
        for (int i = 0; i < 40; i++) {
            // A single is counted only when its entity was removed.
            if (dip(new ItemStack(DraraRiaItems.ROUGH_MIST_CRYSTAL.get())).isRemoved()) dissolved++;
        }
        assertTrue(dissolved >= 27, dissolved + " of 40 singles dissolved");
        // 256 buds, one roll each: niobium ore (10 in 137) is missed about once in 10^8 runs
        for (int i = 0; i < 4; i++) {
            // Every bud stack must vanish whole: 4 stacks of 64 give the 256 rolls.
            assertTrue(dip(new ItemStack(DraraRiaItems.CORRUPTED_ORE_BUD.get(), 64)).isRemoved());
        }
        // Gathers the distinct item types lying within 2 blocks of the acid box, which also holds
        // crystals left by the earlier dips; containsAll checks only the four bud results.
        List<Item> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(ACID).inflate(2)).stream()
                .map(drop -> drop.getItem().getItem()).distinct().toList();
        assertTrue(drops.containsAll(List.of(DraraRiaItems.NIOBIUM_ORE.get(), Items.RAW_IRON, Items.RAW_COPPER,
                Items.PRISMARINE_SHARD)), drops.toString());
        // Paper is the control: acid must leave the entity and all 5 items as they were.
        ItemEntity paper = dip(new ItemStack(Items.PAPER, 5));
        assertFalse(paper.isRemoved());
        assertTrue(paper.getItem().is(Items.PAPER) && paper.getItem().getCount() == 5);
    }

    @Test
    void acidDissolvesABodyUnlessItResistsAcid() {
        LEVEL.setBlockAndUpdate(ACID, DraraRiaBlocks.ACID.get().defaultBlockState());
        // The hurt cooldown is reset so that the unshielded call below can hurt at once and lower
        // health from exactly 20.
        PLAYER.setHealth(20.0F);
        PLAYER.invulnerableTime = 0;
        PLAYER.addEffect(new MobEffectInstance(DraraRiaEffects.ACID_RESISTANCE, 100));
        inside(PLAYER);
        // With the effect active the call must leave health at 20.
        assertEquals(20.0F, PLAYER.getHealth());
        PLAYER.removeEffect(DraraRiaEffects.ACID_RESISTANCE);
        inside(PLAYER);
        // Without the effect one call costs 2 health. The shielded call set no cooldown, so this
        // hit is not blocked.
        assertEquals(18.0F, PLAYER.getHealth());
        // Restores health for other tests that use the shared player.
        PLAYER.setHealth(20.0F);
    }

    @Test
    void acidFlowsOutOneLevelPerBlockAndTwoSourcesMakeNoThird() {
        BlockPos source = new BlockPos(1400, 100, 1400);
        // Stone 9 blocks each way (19 x 19) keeps the flow level and on the ground, so spread
        // distance is all that limits it.
        floor(source, 9, 9, Blocks.STONE);
        LEVEL.setBlockAndUpdate(source, DraraRiaBlocks.ACID.get().defaultBlockState());
        // The sources at z+8 and z+6 sit on both sides of z+7, the cell that two neighbouring
        // sources would turn into a new source.
        LEVEL.setBlockAndUpdate(source.offset(0, 0, 8), DraraRiaBlocks.ACID.get().defaultBlockState());
        LEVEL.setBlockAndUpdate(source.offset(0, 0, 6), DraraRiaBlocks.ACID.get().defaultBlockState());
        TestGame.tick(60);
        // Along +x the level drops by one per block: 7 at k = 1, down to 1 at k = 7, and nothing
        // at k = 8.
        for (int k = 1; k <= 7; k++) {
            FluidState flow = LEVEL.getFluidState(source.offset(k, 0, 0));
            assertTrue(flow.is(DraraRiaFluids.FLOWING_ACID.get()), "acid at " + k);
            assertEquals(8 - k, flow.getAmount(), "level at " + k);
        }
        assertTrue(LEVEL.getFluidState(source.offset(8, 0, 0)).isEmpty());
        FluidState between = LEVEL.getFluidState(source.offset(0, 0, 7));
        assertTrue(between.is(DraraRiaFluids.FLOWING_ACID.get()) && !between.isSource(), "no new source");
    }

    @Test
    void thinAndDenseMistSpreadTwoLevelsPerBlockEveryTenTicksAndRunDownALedge() {
        int x = 1500;
        for (var mist : List.of(DraraRiaBlocks.MIST, DraraRiaBlocks.DENSE_MIST)) {
            // x += 20 puts the MIST run at 1520 and the DENSE_MIST run at 1540, far enough apart
            // not to meet.
            BlockPos source = new BlockPos(x += 20, 100, 1500);
            // the floor ends one block east of the source
            for (int dx = -4; dx <= 1; dx++) floor(source.offset(dx, 0, 0), 0, 4, Blocks.STONE);
            LEVEL.setBlockAndUpdate(source, mist.get().defaultBlockState());
            // The fluid type taken from the block's own state, used to check the fallen cell's
            // type below.
            FlowingFluid fluid = (FlowingFluid) mist.get().defaultBlockState().getFluidState().getType();
            TestGame.tick(9);
            assertTrue(LEVEL.getFluidState(source.west()).isEmpty(), mist.getId() + " waits its tick rate");
            TestGame.tick(1);
            // On the tenth tick the first spread lands one block west at level 6, the source's 8
            // less 2.
            assertEquals(6, LEVEL.getFluidState(source.west()).getAmount());
            // By 40 ticks in all the levels are 4 and 2 at two and three blocks out, and the
            // fourth block stays empty.
            TestGame.tick(30);
            assertEquals(4, LEVEL.getFluidState(source.offset(-2, 0, 0)).getAmount());
            assertEquals(2, LEVEL.getFluidState(source.offset(-3, 0, 0)).getAmount());
            assertTrue(LEVEL.getFluidState(source.offset(-4, 0, 0)).isEmpty(), mist.getId() + " reaches three blocks");
            // The cell below x+2 has no floor under the flow at x+1, so mist arriving there must
            // be the same fluid and marked falling.
            FluidState fallen = LEVEL.getFluidState(source.offset(2, 0, 0).below());
            assertTrue(fallen.getType().isSame(fluid) && fallen.getValue(FlowingFluid.FALLING), mist.getId() + " over the ledge");
        }
    }

    @Test
    void mistFlowsAroundALitRoseWashesAWitherRoseAwayAndWaterCantPushItSideways() {
        BlockPos source = new BlockPos(1600, 100, 1600);
        floor(source, 3, 3, Blocks.NETHERRACK);
        LEVEL.setBlockAndUpdate(source.east(), DraraRiaBlocks.MIST_ROSE.get().defaultBlockState());
        LEVEL.setBlockAndUpdate(source.west(), Blocks.WITHER_ROSE.defaultBlockState());
        LEVEL.setBlockAndUpdate(source, DraraRiaBlocks.MIST.get().defaultBlockState());
        BlockPos walled = source.offset(20, 0, 0);
        floor(walled, 3, 3, Blocks.STONE);
        LEVEL.setBlockAndUpdate(walled, DraraRiaBlocks.MIST.get().defaultBlockState());
        // Water touches the walled mist source from the north, on the same level.
        LEVEL.setBlockAndUpdate(walled.north(), Blocks.WATER.defaultBlockState());
        TestGame.tick(20);
        assertTrue(LEVEL.getBlockState(source.east()).is(DraraRiaBlocks.MIST_ROSE.get()), "the lit rose holds");
        assertTrue(LEVEL.getFluidState(source.west()).is(DraraRiaFluids.FLOWING_MIST.get()), "the wither rose is washed away");
        // The walled cell must still hold the source fluid, not flowing mist or water.
        assertTrue(LEVEL.getFluidState(walled).is(DraraRiaFluids.MIST.get()), "water can't replace mist sideways");
        assertTrue(LEVEL.getBlockState(walled.north()).is(Blocks.WATER));
    }

    private static ItemEntity dip(ItemStack stack) {
        // Spawns at the acid block's centre, 0.2 above its base, and is added to the level before
        // the block acts on it.
        ItemEntity item = new ItemEntity(LEVEL, ACID.getX() + 0.5, ACID.getY() + 0.2, ACID.getZ() + 0.5, stack);
        LEVEL.addFreshEntity(item);
        // Exactly one acid exposure per dip; the caller reads isRemoved and the remaining stack
        // from the returned entity.
        inside(item);
        return item;
    }

    /** The host's call for an entity whose box lies in the acid block. */
    private static void inside(Entity entity) {
        // The level is not ticked here, so each call is exactly one exposure, whatever else the
        // entity is doing.
        LEVEL.getBlockState(ACID).entityInside(LEVEL, ACID, entity);
    }

    /** A square of the given block under y - 1, reaching dx and dz each way. */
    private static void floor(BlockPos centre, int dx, int dz, Block block) {
        // Both bounds are inclusive, so the square is 2dx+1 by 2dz+1; dx = 0 gives a strip one
        // block wide.
        for (int x = -dx; x <= dx; x++) {
            for (int z = -dz; z <= dz; z++) {
                LEVEL.setBlockAndUpdate(centre.offset(x, -1, z), block.defaultBlockState());
            }
        }
    }

    @Test
    void legacyDenseMistBecomesMaskMistOnLoad() {
        // Chunk 12,12 covers x and z 192 to 207, so both positions below, 195 and 200, lie in it.
        LevelChunk chunk = LEVEL.getChunk(12, 12);
        BlockPos mist = new BlockPos(12 * 16 + 3, 40, 12 * 16 + 3);
        BlockPos air = mist.offset(5, 0, 5);
        // Flag 3 notifies neighbours and sends the change to clients.
        LEVEL.setBlock(mist, DraraRiaBlocks.DENSE_MIST.get().defaultBlockState(), 3);
        LEVEL.setBlock(air, Blocks.AIR.defaultBlockState(), 3);
        // Format 0 marks the chunk as saved in the legacy form, which the load handler converts.
        chunk.setData(DraraRiaAttachments.MIST_FORMAT, 0);
        // Before conversion, the format-0 chunk reports mist even at this plain air.
        assertTrue(MistFog.isMistAt(LEVEL, air));

        // Posts the load event by hand, with isNewChunk false, which triggers the conversion.
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, LEVEL, false));

        // After the load the dense mist block is gone, yet MistFog still reports mist at its
        // position, while plain air no longer counts as mist and the format reads 1.
        assertTrue(LEVEL.getBlockState(mist).isAir());
        assertTrue(MistFog.isMistAt(LEVEL, mist));
        assertFalse(MistFog.isMistAt(LEVEL, air), "plain air of an old chunk had no mist");
        assertEquals(1, chunk.getData(DraraRiaAttachments.MIST_FORMAT));
    }
}

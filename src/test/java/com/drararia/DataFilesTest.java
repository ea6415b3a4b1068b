/*
 * Tests run against the single server level and player that TestGame provides, so each test places
 * its own blocks at separate coordinates and sets the held item itself before measuring. Every
 * test drives the ordinary game path (destroy progress, block breaking, the anvil event, item use
 * on a block, feature placement) and checks the result the data files should give. The shore crust
 * test leans on two helpers: one scans chunk corners along z 0 for a column that passes a
 * predicate, and the other builds a stone bank there and runs the configured feature.
 */
package com.drararia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.fog.MistFog;
import com.drararia.gear.BeyondTouch;
import com.drararia.item.DraraRiaItems;
import com.drararia.worldgen.DraraRiaFeatures;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import org.junit.jupiter.api.Test;

/** The data files the mod's rules read, its own and the host's vanilla tags merged with them: tool, nylium, enchantment and shore crust tags, and block loot tables (drararia:fog_immune and minecraft:is_fire are read in CreatureJobsTest's warden tests). */
class DataFilesTest {
    /**
     * Shared through TestGame, so each test here sets the hand item it needs instead of relying on
     * an earlier test.
     */
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @Test
    void pickaxesHarvestTheModsBlocksAndANiobiumBlockDropsItself() {
        // Kept at x 500, away from the fungus test's ground at x 520.
        BlockPos pos = new BlockPos(500, 100, 500);
        LEVEL.setBlockAndUpdate(pos, DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState());
        BlockState fragment = LEVEL.getBlockState(pos);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_PICKAXE));
        assertTrue(fragment.getDestroyProgress(PLAYER, LEVEL, pos) > 0.0F, "netherite makes progress on the fragment");
        // the host's incorrect_for_iron_tool holds #needs_diamond_tool, which the mod's pack extends with the fragment
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        assertEquals(0.0F, fragment.getDestroyProgress(PLAYER, LEVEL, pos));

        LEVEL.setBlockAndUpdate(pos, DraraRiaBlocks.NIOBIUM_BLOCK.get().defaultBlockState());
        // The iron pickaxe from above is still held, so the drop comes from the block's loot table
        // as mined with it; inflating the box by 1 catches the item entity popped around the
        // position.
        assertTrue(PLAYER.gameMode.destroyBlock(pos));
        List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(DraraRiaItems.NIOBIUM_BLOCK.get()));
    }

    @Test
    void aTouchedPickaxeMinesStoneTwiceAsFast() {
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, pickaxe);
        // Measured first so the check is relative: the touched pickaxe must reach exactly twice
        // whatever the plain iron pickaxe gets on stone.
        float untouched = PLAYER.getDestroySpeed(Blocks.STONE.defaultBlockState());
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, BeyondTouch.touch(pickaxe));
        assertEquals(2.0F * untouched, PLAYER.getDestroySpeed(Blocks.STONE.defaultBlockState()));
    }

    @Test
    void crystalChitinOnTheAnvilGivesAnIronPickaxeSilkTouch() {
        // Posted straight to the bus with no anvil menu, so only the mod's listeners fill in the
        // output.
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(new ItemStack(Items.IRON_PICKAXE),
                new ItemStack(DraraRiaItems.CRYSTAL_CHITIN.get()), null, 0, PLAYER));
        var silkTouch = LEVEL.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SILK_TOUCH);
        // A level of 1 means silk touch was added once to the output's enchantments.
        assertEquals(1, EnchantmentHelper.getEnchantmentsForCrafting(event.getOutput()).getLevel(silkTouch));
    }

    @Test
    void aMireFungusIsPlacedOnMireNylium() {
        BlockPos ground = new BlockPos(520, 100, 500);
        LEVEL.setBlockAndUpdate(ground, DraraRiaBlocks.MIRE_NYLIUM.get().defaultBlockState());
        ItemStack fungus = new ItemStack(DraraRiaItems.MIRE_FUNGUS.get());
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, fungus);
        // The hit sits half a block above the ground's centre on its top face, so the fungus goes
        // to ground.above(), where the nylium tag must allow it.
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, fungus, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false));
        assertTrue(LEVEL.getBlockState(ground.above()).is(DraraRiaBlocks.MIRE_FUNGUS.get()));
    }

    @Test
    void theShoreCrustConvertsItsBankAndLeavesAnInlandOneAlone() {
        // a stone bank rising above y 30 at a chunk corner in the Mist Seas, the open mist above it;
        // wide enough for the feature's coarse probes, which step 6 blocks from 8 outside the chunk
        int sea = chunkAlongZ0(x -> MistFog.isBasinColumn(LEVEL, x, 0));
        assertTrue(placeShoreCrustOnABank(sea));
        // sea + 4 at y 33 lies inside the stone bank, so porous stone there shows the crust
        // converted it.
        assertTrue(LEVEL.getBlockState(new BlockPos(sea + 4, 33, 0)).is(DraraRiaBlocks.POROUS_STONE.get()));

        // the same bank with no Mist Seas column within the probes' reach: no shore, nothing converted
        int inland = chunkAlongZ0(x -> IntStream.rangeClosed(-16, 32).noneMatch(d -> IntStream.rangeClosed(-16, 32)
                .anyMatch(dz -> MistFog.isBasinColumn(LEVEL, x + d, dz))));
        assertFalse(placeShoreCrustOnABank(inland));
        assertTrue(LEVEL.getBlockState(new BlockPos(inland + 4, 33, 0)).is(Blocks.STONE));
    }

    /** The first chunk corner x along z 0 from x 6000 that passes the test. */
    private static int chunkAlongZ0(IntPredicate test) {
        // Starting at 6000, which is 375 × 16, steps of 16 keep x on chunk corners; past 10000 the
        // search fails the test.
        for (int x = 6000; x <= 10000; x += 16) {
            if (test.test(x)) return x;
        }
        // fail throws, so this return only satisfies the int result type.
        return fail("no such chunk along z 0");
    }

    private static boolean placeShoreCrustOnABank(int x) {
        // Fills x - 2 to x + 4, y 25 to 36 and z -2 to 4, a 7 × 12 × 7 bank whose top at y 36
        // rises above y 30; flag 2 sends the change to clients without neighbour updates.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x - 2, 25, -2), new BlockPos(x + 4, 36, 4))) {
            LEVEL.setBlock(pos, Blocks.STONE.defaultBlockState(), 2);
        }
        var feature = LEVEL.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).getOrThrow(DraraRiaFeatures.SHORE_CRUST);
        // The feature's return tells whether it placed anything, which each caller asserts.
        return feature.place(LEVEL, LEVEL.getChunkSource().getGenerator(), LEVEL.random, new BlockPos(x, 0, 0));
    }
}

/*
 * Drives the mod's blocks through the host's own entry points, such as random ticks, useItemOn on
 * the game mode, whole server ticks and menu quick moves, then checks the resulting block states,
 * entities and stacks. Every test places its blocks at its own coordinates on the shared TestGame
 * level. Depth y 30 is used as inside the mist, and y 60 or higher as clear of it. A step before
 * each test resets the player's position, health and inventory, because the player is static and
 * shared. Private helpers wrap random ticking, offering an item to the mist heart and searching
 * around a position.
 */
package com.drararia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.entity.MistWarden;
import com.drararia.item.DraraRiaItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's blocks through the host's entries: niobium decay and aura, the mist heart, corrupted coral, the flora's footing, the Beyond's tone and hunger, the two purifiers. */
class BlockJobsTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @BeforeEach
    void standClearOfTheMist() {
        // Puts the player high above the mist at the world origin, away from every test site, so
        // no exposure or item carries into the next test.
        PLAYER.moveTo(0.5, 100, 0.5);
        PLAYER.setHealth(PLAYER.getMaxHealth());
        PLAYER.getInventory().clearContent();
    }

    @Test
    void niobiumDecaysStepByStepInTheMistAndCrumblesButNotAboveItAndALitFurnaceRestoresIt() {
        BlockPos inMist = new BlockPos(600, 30, 600);
        LEVEL.setBlockAndUpdate(inMist, DraraRiaBlocks.NIOBIUM_BLOCK.get().defaultBlockState());
        // The list starts at stage 0 and records a stage only when it changes, so a jump that
        // skips a stage shows up in the final list.
        List<Integer> stages = new ArrayList<>(List.of(0));
        // The loop stops as soon as the block is no longer niobium, or after 400 random ticks.
        for (int i = 0; i < 400 && LEVEL.getBlockState(inMist).is(DraraRiaBlocks.NIOBIUM_BLOCK.get()); i++) {
            randomTick(inMist);
            BlockState now = LEVEL.getBlockState(inMist);
            // A crumbled block is recorded as stage 4, so the list reaches [0, 1, 2, 3, 4] only if
            // decay went 0 to 3 one step at a time and then the block was gone.
            int stage = now.is(DraraRiaBlocks.NIOBIUM_BLOCK.get()) ? now.getValue(NiobiumBlock.DECAY) : 4;
            if (stage != stages.get(stages.size() - 1)) stages.add(stage);
        }
        assertEquals(List.of(0, 1, 2, 3, 4), stages, "one stage at a time, then gone");

        // Uses the same x and z as above, but at y 60, clear of the mist.
        BlockPos above = new BlockPos(600, 60, 600);
        LEVEL.setBlockAndUpdate(above, DraraRiaBlocks.NIOBIUM_BLOCK.get().defaultBlockState());
        randomTicks(above, 200);
        assertEquals(0, LEVEL.getBlockState(above).getValue(NiobiumBlock.DECAY), "no mist, no decay");

        BlockPos kept = new BlockPos(610, 30, 600);
        // LIT is set straight on the furnace state, so the check depends only on the lit flag
        // below the niobium and not on any fuel.
        LEVEL.setBlockAndUpdate(kept.below(), DraraRiaBlocks.PURIFIER_FURNACE.get().defaultBlockState()
                .setValue(PurifierFurnaceBlock.LIT, true));
        // Starting at decay 3, the highest stage that still exists, means a full restoration must
        // go all the way back to 0.
        LEVEL.setBlockAndUpdate(kept, DraraRiaBlocks.NIOBIUM_BLOCK.get().defaultBlockState().setValue(NiobiumBlock.DECAY, 3));
        randomTicks(kept, 200);
        assertEquals(0, LEVEL.getBlockState(kept).getValue(NiobiumBlock.DECAY), "restored in the mist over a lit furnace");
    }

    @Test
    void niobiumAuraKeepsFogExposureOffInsideButNotOutside() {
        BlockPos niobium = new BlockPos(700, 30, 700);
        LEVEL.setBlockAndUpdate(niobium, DraraRiaBlocks.NIOBIUM_BLOCK.get().defaultBlockState());
        DraraRiaAttachments.setToxic(PLAYER, 0);
        // Six blocks east of the niobium, still below the mist plane.
        PLAYER.moveTo(niobium.getX() + 6.5, 28, niobium.getZ() + 0.5);
        TestGame.tick(80);
        assertEquals(0, DraraRiaAttachments.getToxic(PLAYER), "inside the aura");

        // Forty blocks east and at the same depth, so the only difference from the first check is
        // the distance from the niobium.
        PLAYER.moveTo(niobium.getX() + 40.5, 28, niobium.getZ() + 0.5);
        TestGame.tick(80);
        assertTrue(DraraRiaAttachments.getToxic(PLAYER) > 0, "outside the aura");
        DraraRiaAttachments.setToxic(PLAYER, 0);
    }

    @Test
    void mistHeartTakesAWitherRoseForOneAngryWardenAndRefusesWhileRechargingGuardedOrCramped() {
        BlockPos heart = new BlockPos(800, 100, 800);
        // Lays a 21 by 21 stone floor one block below the heart, giving the warden ground to
        // appear on.
        for (int dx = -10; dx <= 10; dx++) {
            for (int dz = -10; dz <= 10; dz++) {
                LEVEL.setBlockAndUpdate(heart.offset(dx, -1, dz), Blocks.STONE.defaultBlockState());
            }
        }
        LEVEL.setBlockAndUpdate(heart, DraraRiaBlocks.MIST_HEART.get().defaultBlockState());
        // A stack of 3 lets each accepted or refused offer be counted by the stack's size.
        ItemStack roses = new ItemStack(Items.WITHER_ROSE, 3);

        offer(heart, roses);
        List<MistWarden> wardens = wardensNear(heart);
        assertEquals(1, wardens.size());
        MistWarden warden = wardens.get(0);
        assertSame(PLAYER, warden.getTarget());
        double distance = warden.position().distanceTo(Vec3.atBottomCenterOf(heart));
        // The warden must appear more than 1.5 blocks from the heart's base and less than 33
        // blocks away.
        assertTrue(distance > 1.5 && distance < 33, "at " + distance);
        assertEquals(2, roses.getCount(), "the rose is spent");

        // An offer made right after a summon is refused, and the count stays at 2.
        offer(heart, roses);
        assertEquals(2, roses.getCount(), "recharging");
        assertEquals(1, wardensNear(heart).size());

        warden.discard();
        // The first warden is discarded, then 2400 ticks (two minutes) pass so the heart's
        // COOLDOWN can clear.
        TestGame.tick(2400);
        assertFalse(LEVEL.getBlockState(heart).getValue(MistHeartBlock.COOLDOWN), "recharged");
        MistWarden guard = DraraRiaEntities.MIST_WARDEN.get().create(LEVEL);
        // A new warden 40 blocks east of the heart. It sits inside the 40-block search box, which
        // reaches from 40 blocks below the heart's x to 41 above it.
        guard.moveTo(heart.getX() + 40, 100, heart.getZ());
        LEVEL.addFreshEntity(guard);
        offer(heart, roses);
        assertEquals(2, roses.getCount(), "its warden lives");
        guard.discard();

        // At y 200 nothing surrounds the heart, so there is no floor for a warden.
        BlockPos cramped = new BlockPos(900, 200, 900);
        LEVEL.setBlockAndUpdate(cramped, DraraRiaBlocks.MIST_HEART.get().defaultBlockState());
        offer(cramped, roses);
        assertEquals(2, roses.getCount(), "no ground to stand on");
        assertTrue(wardensNear(cramped).isEmpty());
    }

    @Test
    void coralSproutsBudsInTheMistNeverDownwardAndBudsUnlinkWhenTheCoralGoes() {
        BlockPos coral = new BlockPos(1000, 30, 1000);
        LEVEL.setBlockAndUpdate(coral, DraraRiaBlocks.CORRUPTED_STONE_CORAL.get().defaultBlockState());
        // Random-ticks the coral until a bud appears, up to 5000 times.
        randomTicksUntil(coral, 5000, () -> budAround(coral) != null);
        Direction towardBud = budAround(coral);
        assertTrue(towardBud != null && towardBud != Direction.DOWN);
        BlockPos bud = coral.relative(towardBud);
        // The PipeBlock direction properties link the two blocks: the coral faces toward the bud
        // and the bud faces back.
        assertTrue(LEVEL.getBlockState(coral).getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(towardBud)));
        assertTrue(LEVEL.getBlockState(bud).getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(towardBud.getOpposite())));
        LEVEL.setBlockAndUpdate(coral, Blocks.AIR.defaultBlockState());
        // Removing the coral updates the bud's state, which clears its link back to the coral.
        assertFalse(LEVEL.getBlockState(bud).getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(towardBud.getOpposite())));

        // only the face below is open: no bud grows there
        BlockPos boxed = new BlockPos(1010, 30, 1000);
        // Stone covers five faces of the boxed coral. Only the face below is left as air.
        for (Direction side : Direction.values()) {
            if (side != Direction.DOWN) LEVEL.setBlockAndUpdate(boxed.relative(side), Blocks.STONE.defaultBlockState());
        }
        LEVEL.setBlockAndUpdate(boxed, DraraRiaBlocks.CORRUPTED_STONE_CORAL.get().defaultBlockState());
        randomTicks(boxed, 3000);
        assertTrue(LEVEL.getBlockState(boxed.below()).isAir());

        BlockPos aboveMist = new BlockPos(1020, 60, 1000);
        LEVEL.setBlockAndUpdate(aboveMist, DraraRiaBlocks.CORRUPTED_STONE_CORAL.get().defaultBlockState());
        randomTicks(aboveMist, 3000);
        // At y 60 the coral grows no bud on any side.
        assertEquals(null, budAround(aboveMist), "above the mist");
    }

    @Test
    void floraFallsWhenItsFootingGoesAndVinesStopAtTheirAge() {
        BlockPos soil = new BlockPos(1100, 100, 1100);
        LEVEL.setBlockAndUpdate(soil, Blocks.NETHERRACK.defaultBlockState());
        LEVEL.setBlockAndUpdate(soil.above(), DraraRiaBlocks.MIST_ROSE.get().defaultBlockState());
        // The rose is placed on netherrack first, then the block under it is swapped for stone.
        // The neighbor update should break the rose.
        LEVEL.setBlockAndUpdate(soil, Blocks.STONE.defaultBlockState());
        assertTrue(LEVEL.getBlockState(soil.above()).isAir(), "rose on stone");

        // x += 4 puts the mire vines at x 1114 and the gloom vines at x 1118.
        int x = 1110;
        for (var pair : List.of(List.of(DraraRiaBlocks.MIRE_VINES, DraraRiaBlocks.MIRE_VINES_PLANT),
                List.of(DraraRiaBlocks.GLOOM_VINES, DraraRiaBlocks.GLOOM_VINES_PLANT))) {
            var vine = pair.get(0);
            Block plant = pair.get(1).get();
            BlockPos base = new BlockPos(x += 4, 100, 1100);
            LEVEL.setBlockAndUpdate(base, DraraRiaBlocks.MIRE_NYLIUM.get().defaultBlockState());
            // The vine head starts at age 23.
            LEVEL.setBlockAndUpdate(base.above(), vine.get().defaultBlockState().setValue(GrowingPlantHeadBlock.AGE, 23));
            for (int i = 0; i < 600; i++) {
                // Each pass climbs past plant blocks to the current head and random-ticks it. The
                // climb ends at air if there is no head.
                BlockPos head = base.above();
                while (!LEVEL.getBlockState(head).is(vine.get()) && !LEVEL.getBlockState(head).isAir()) head = head.above();
                if (LEVEL.getBlockState(head).is(vine.get())) LEVEL.getBlockState(head).randomTick(LEVEL, head, LEVEL.random);
            }
            // The checks expect the head to grow twice from age 23, reaching 24 and then 25, which
            // turns the two blocks below into plant blocks. At age 25 it stops, so the head stays
            // at the third block and the fourth block stays air.
            assertTrue(LEVEL.getBlockState(base.above(1)).is(plant) && LEVEL.getBlockState(base.above(2)).is(plant));
            assertEquals(25, LEVEL.getBlockState(base.above(3)).getValue(GrowingPlantHeadBlock.AGE), "the head at its limit");
            assertTrue(LEVEL.getBlockState(base.above(4)).isAir());

            LEVEL.setBlockAndUpdate(base, Blocks.AIR.defaultBlockState());
            // The nylium is removed, then five ticks let the breaks run up the whole column.
            TestGame.tick(5);
            for (int y = 1; y <= 3; y++) assertTrue(LEVEL.getBlockState(base.above(y)).isAir(), vine.getId() + " at " + y);
        }

        BlockPos wall = new BlockPos(1130, 100, 1100);
        LEVEL.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        // The WEST property attaches the lichen to the stone on its west side, and that stone is
        // removed next.
        LEVEL.setBlockAndUpdate(wall.east(), DraraRiaBlocks.EMBER_LICHEN.get().defaultBlockState()
                .setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(Direction.WEST), true));
        LEVEL.setBlockAndUpdate(wall, Blocks.AIR.defaultBlockState());
        assertTrue(LEVEL.getBlockState(wall.east()).isAir(), "lichen without its wall");
    }

    /**
     * The same stack object is put in the hand and used, so the caller sees the count change.
     * useItemOn goes through the game mode as a player's click on the top face does.
     */
    private static void offer(BlockPos heart, ItemStack roses) {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, roses);
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, roses, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(heart), Direction.UP, heart, false));
    }

    private static List<MistWarden> wardensNear(BlockPos heart) {
        // Counts only living wardens, within 40 blocks of the heart on every axis.
        return LEVEL.getEntitiesOfClass(MistWarden.class, new AABB(heart).inflate(40), MistWarden::isAlive);
    }

    private static Direction budAround(BlockPos coral) {
        // Returns the first side, in Direction.values() order, that holds a bud, or null if there
        // is none.
        for (Direction side : Direction.values()) {
            if (LEVEL.getBlockState(coral.relative(side)).is(DraraRiaBlocks.CORRUPTED_ORE_BUD.get())) return side;
        }
        return null;
    }

    /** The host's random tick, as the level deals it to a block. */
    private static void randomTick(BlockPos pos) {
        LEVEL.getBlockState(pos).randomTick(LEVEL, pos, LEVEL.random);
    }

    private static void randomTicks(BlockPos pos, int count) {
        // The stop condition is never true, so all count ticks run.
        randomTicksUntil(pos, count, () -> false);
    }

    private static void randomTicksUntil(BlockPos pos, int count, java.util.function.BooleanSupplier done) {
        // done is checked before each tick, so no tick runs if the condition already holds.
        for (int i = 0; i < count && !done.getAsBoolean(); i++) randomTick(pos);
    }

    @Test
    void toneBucketsSplitAtTheirEdgesAndAPositionsToneStaysInRange() {
        // Shows where the buckets split: -0.25 falls in tone 1 and anything just below it in tone
        // 0, while 0.42 starts tone 4 and 0.4199 is still tone 3.
        assertEquals(0, BeyondTint.tone(-0.2501));
        assertEquals(1, BeyondTint.tone(-0.25));
        assertEquals(3, BeyondTint.tone(0.4199));
        assertEquals(4, BeyondTint.tone(0.42));
        // a placed fragment takes the tone of its position, which the block's TONE property must hold
        Set<Integer> tones = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            // 300 positions are spread along a line through x, y and z. Each tone must be between
            // 0 and 4, and together they must cover at least three tones.
            int tone = BeyondTint.tone(i * 37 - 5000, i % 90 - 300, 4000 - i * 53);
            assertTrue(tone >= 0 && tone <= 4);
            tones.add(tone);
        }
        assertTrue(tones.size() >= 3, "tones " + tones);
    }

    @Test
    void hungerEatsWhatTouchesAFragmentButNotAirFragmentsFlowingLiquidOrSparedBlocks() {
        BlockPos fragment = new BlockPos(1000, 64, 1000);
        // Flag 3 notifies neighbors and sends the change to clients.
        LEVEL.setBlock(fragment, DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState(), 3);
        // wouldEat is asked about a state at a position without placing it. These checks expect a
        // block touching the fragment to be eaten, and a source water block to be eaten.
        assertTrue(BeyondHunger.wouldEat(LEVEL, fragment.east(), Blocks.STONE.defaultBlockState()));
        assertTrue(BeyondHunger.wouldEat(LEVEL, fragment.below(), Blocks.WATER.defaultBlockState()));
        // Flowing water, here at LEVEL 3, is not eaten. Neither are air, another fragment, or a
        // stone two blocks away with no contact.
        assertFalse(BeyondHunger.wouldEat(LEVEL, fragment.below(),
                Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 3)));
        assertFalse(BeyondHunger.wouldEat(LEVEL, fragment.east(), Blocks.AIR.defaultBlockState()));
        assertFalse(BeyondHunger.wouldEat(LEVEL, fragment.east(),
                DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState()));
        assertFalse(BeyondHunger.wouldEat(LEVEL, fragment.offset(2, 0, 0), Blocks.STONE.defaultBlockState()));
        // the spared_by_the_beyond tag keeps the world's unbreakable blocks out of its reach
        assertFalse(BeyondHunger.wouldEat(LEVEL, fragment.east(), Blocks.BEDROCK.defaultBlockState()));
    }

    @Test
    void aBlockPlacedAgainstAFragmentIsEatenUnlessContactEndsFirst() {
        BlockPos fragment = new BlockPos(2000, 64, 2000);
        LEVEL.setBlock(fragment, DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState(), 3);
        LEVEL.setBlock(fragment.east(), Blocks.STONE.defaultBlockState(), 3);
        // After TICKS minus 1 ticks the stone is still there. Two more ticks cover the moment it
        // is eaten.
        TestGame.tick(BeyondHunger.TICKS - 1);
        assertTrue(LEVEL.getBlockState(fragment.east()).is(Blocks.STONE));
        TestGame.tick(2);
        assertTrue(LEVEL.getBlockState(fragment.east()).isAir());

        LEVEL.setBlock(fragment.west(), Blocks.DIRT.defaultBlockState(), 3);
        TestGame.tick(5);
        // The fragment is removed five ticks after the dirt was placed. Even after TICKS plus 5
        // more ticks the dirt remains, so removing the fragment first stops the eating.
        LEVEL.setBlock(fragment, Blocks.AIR.defaultBlockState(), 3);
        TestGame.tick(BeyondHunger.TICKS + 5);
        assertTrue(LEVEL.getBlockState(fragment.west()).is(Blocks.DIRT));
    }

    /**
     * The ritual test builds its altar around this core.
     */
    private static final BlockPos CORE = new BlockPos(8, 120, 8);

    private static boolean lit() {
        return LEVEL.getBlockState(CORE).getValue(CrystallinePurifierBlock.LIT);
    }

    @Test
    void ritualRunsOnlyWithRoseAndBothInputs() {
        LEVEL.setBlock(CORE, DraraRiaBlocks.CRYSTALLINE_PURIFIER.get().defaultBlockState(), 3);
        // altarSlots gives every position around the core that needs a block, and slotBlock names
        // the block for each slot.
        for (CrystallinePurifierBlockEntity.Slot slot : CrystallinePurifierBlockEntity.altarSlots(CORE)) {
            LEVEL.setBlock(slot.pos(), CrystallinePurifierBlockEntity.slotBlock(slot).defaultBlockState(), 3);
        }
        var rose = DraraRiaBlocks.MIST_ROSE.get().defaultBlockState();
        // The rose must be able to stand on the core before it is placed there.
        assertTrue(rose.canSurvive(LEVEL, CORE.above()));
        LEVEL.setBlock(CORE.above(), rose, 3);
        var purifier = (CrystallinePurifierBlockEntity) LEVEL.getBlockEntity(CORE);
        // Two crystals are loaded so that, after one is burnt, a count of 1 shows it was one and
        // not all.
        purifier.setItem(CrystallinePurifierBlockEntity.SLOT_PROCESS, new ItemStack(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get(), 2));

        TestGame.tick(20);
        assertFalse(lit(), "no ember lichen: no ritual");

        // Two ember lichen are loaded, for the same reason.
        purifier.setItem(CrystallinePurifierBlockEntity.SLOT_FUEL, new ItemStack(DraraRiaItems.EMBER_LICHEN.get(), 2));
        TestGame.tick(20);
        assertTrue(lit());
        assertTrue(purifier.isActive());
        // the LIT change updated the rose, which the core keeps
        assertTrue(LEVEL.getBlockState(CORE.above()).is(DraraRiaBlocks.MIST_ROSE.get()));
        // 1140 ticks of ritual cross the first 1125-tick mark: one of each input burnt
        TestGame.tick(20 * 56);
        assertEquals(1, purifier.getItem(CrystallinePurifierBlockEntity.SLOT_PROCESS).getCount());
        assertEquals(1, purifier.getItem(CrystallinePurifierBlockEntity.SLOT_FUEL).getCount());
        assertTrue(lit());

        LEVEL.removeBlock(CORE.above(), false);
        // Once the rose is removed, the ritual stops within 20 ticks: LIT turns off and the block
        // entity reports itself inactive.
        TestGame.tick(20);
        assertFalse(lit(), "no rose: the ritual stops");
        assertFalse(purifier.isActive());
    }

    @Test
    void menuRoutesCrystalsAndLichenToTheirOwnSlots() {
        BlockPos pos = new BlockPos(-30, 120, -30);
        LEVEL.setBlock(pos, DraraRiaBlocks.CRYSTALLINE_PURIFIER.get().defaultBlockState(), 3);
        // A click with an empty hand opens the purifier's menu, which becomes the player's
        // containerMenu.
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        CrystallinePurifierMenu menu = (CrystallinePurifierMenu) PLAYER.containerMenu;
        Inventory inventory = PLAYER.getInventory();
        // Inventory slots 9 to 11 are the first row of the main inventory, which the menu shows at
        // indices 2 to 4.
        inventory.setItem(9, new ItemStack(DraraRiaItems.EMBER_LICHEN.get(), 5));
        inventory.setItem(10, new ItemStack(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get(), 3));
        inventory.setItem(11, new ItemStack(Items.PAPER));
        // menu indices: 0 process, 1 fuel, then inventory slots 9.. at 2..
        menu.quickMoveStack(PLAYER, 2);
        menu.quickMoveStack(PLAYER, 3);
        // The paper fits neither purifier slot, so its quick move puts it into the hotbar, at
        // inventory slot 0.
        menu.quickMoveStack(PLAYER, 4);

        assertTrue(menu.getSlot(CrystallinePurifierBlockEntity.SLOT_FUEL).getItem().is(DraraRiaItems.EMBER_LICHEN.get()));
        assertTrue(menu.getSlot(CrystallinePurifierBlockEntity.SLOT_PROCESS).getItem().is(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get()));
        assertTrue(inventory.getItem(11).isEmpty() && inventory.getItem(0).is(Items.PAPER), "paper goes to the hotbar");
        assertFalse(menu.getSlot(CrystallinePurifierBlockEntity.SLOT_PROCESS).mayPlace(new ItemStack(DraraRiaItems.EMBER_LICHEN.get())));
        assertFalse(menu.getSlot(CrystallinePurifierBlockEntity.SLOT_FUEL).mayPlace(new ItemStack(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get())));
    }

    @Test
    void burnsFuelWhileLitThenGoesOutAndDropsWhatIsLeft() {
        BlockPos pos = new BlockPos(3, 100, 3);
        LEVEL.setBlock(pos, DraraRiaBlocks.PURIFIER_FURNACE.get().defaultBlockState(), 3);
        PurifierFurnaceBlockEntity furnace = (PurifierFurnaceBlockEntity) LEVEL.getBlockEntity(pos);
        // The lava bucket is loaded before the menu opens, so the first tick can light the
        // furnace.
        furnace.setItem(0, new ItemStack(Items.LAVA_BUCKET));

        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        PurifierFurnaceMenu menu = (PurifierFurnaceMenu) PLAYER.containerMenu;
        assertFalse(menu.isLit());
        assertTrue(menu.getSlot(PurifierFurnaceMenu.SLOT_FUEL).mayPlace(new ItemStack(Items.LAVA_BUCKET)));
        assertFalse(menu.getSlot(PurifierFurnaceMenu.SLOT_FUEL).mayPlace(new ItemStack(Items.PAPER)));

        // One tick lights the furnace. Lit progress starts full at 1.0.
        TestGame.tick(1);
        assertTrue(LEVEL.getBlockState(pos).getValue(PurifierFurnaceBlock.LIT));
        assertTrue(menu.isLit());
        assertEquals(1.0F, menu.getLitProgress());
        // the lava is burning; its bucket stays in the slot, not dropped by the LIT change
        assertTrue(furnace.getItem(0).is(Items.BUCKET));

        // 20000 ticks is long enough for the fuel to run out, after which LIT is false and the
        // menu reports the furnace as out.
        TestGame.tick(20000);
        assertFalse(LEVEL.getBlockState(pos).getValue(PurifierFurnaceBlock.LIT));
        assertFalse(menu.isLit());

        // destroyBlock breaks the furnace as the player would. The empty bucket left in the slot
        // must drop within one block of it.
        PLAYER.gameMode.destroyBlock(pos);
        assertTrue(LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream()
                .anyMatch(drop -> drop.getItem().is(Items.BUCKET)));
    }
}

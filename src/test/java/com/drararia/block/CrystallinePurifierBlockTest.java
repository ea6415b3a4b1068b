package com.drararia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.item.DraraRiaItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The crystalline purifier's ritual lights the core while its altar, rose and both inputs are there; its menu sorts inputs. */
class CrystallinePurifierBlockTest {

    private static final BlockPos CORE = new BlockPos(8, 120, 8);

    private static boolean lit() {
        return TestGame.LEVEL.getBlockState(CORE).getValue(CrystallinePurifierBlock.LIT);
    }

    @Test
    void ritualRunsOnlyWithRoseAndBothInputs() {
        TestGame.LEVEL.setBlock(CORE, DraraRiaBlocks.CRYSTALLINE_PURIFIER.get().defaultBlockState(), 3);
        for (CrystallinePurifierBlockEntity.Slot slot : CrystallinePurifierBlockEntity.altarSlots(CORE)) {
            TestGame.LEVEL.setBlock(slot.pos(), CrystallinePurifierBlockEntity.slotBlock(slot).defaultBlockState(), 3);
        }
        var rose = DraraRiaBlocks.MIST_ROSE.get().defaultBlockState();
        assertTrue(rose.canSurvive(TestGame.LEVEL, CORE.above()));
        TestGame.LEVEL.setBlock(CORE.above(), rose, 3);
        var purifier = (CrystallinePurifierBlockEntity) TestGame.LEVEL.getBlockEntity(CORE);
        purifier.setItem(CrystallinePurifierBlockEntity.SLOT_PROCESS, new ItemStack(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get(), 2));

        TestGame.tick(20);
        assertFalse(lit(), "no ember lichen: no ritual");

        purifier.setItem(CrystallinePurifierBlockEntity.SLOT_FUEL, new ItemStack(DraraRiaItems.EMBER_LICHEN.get(), 2));
        TestGame.tick(20);
        assertTrue(lit());
        assertTrue(purifier.isActive());
        // the LIT change updated the rose, which the core keeps
        assertTrue(TestGame.LEVEL.getBlockState(CORE.above()).is(DraraRiaBlocks.MIST_ROSE.get()));
        // 1140 ticks of ritual cross the first 1125-tick mark: one of each input burnt
        TestGame.tick(20 * 56);
        assertEquals(1, purifier.getItem(CrystallinePurifierBlockEntity.SLOT_PROCESS).getCount());
        assertEquals(1, purifier.getItem(CrystallinePurifierBlockEntity.SLOT_FUEL).getCount());
        assertTrue(lit());

        TestGame.LEVEL.removeBlock(CORE.above(), false);
        TestGame.tick(20);
        assertFalse(lit(), "no rose: the ritual stops");
        assertFalse(purifier.isActive());
    }

    @Test
    void menuRoutesCrystalsAndLichenToTheirOwnSlots() {
        BlockPos pos = new BlockPos(-30, 120, -30);
        TestGame.LEVEL.setBlock(pos, DraraRiaBlocks.CRYSTALLINE_PURIFIER.get().defaultBlockState(), 3);
        TestGame.PLAYER.gameMode.useItemOn(TestGame.PLAYER, TestGame.LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        CrystallinePurifierMenu menu = (CrystallinePurifierMenu) TestGame.PLAYER.containerMenu;
        Inventory inventory = TestGame.PLAYER.getInventory();
        inventory.setItem(9, new ItemStack(DraraRiaItems.EMBER_LICHEN.get(), 5));
        inventory.setItem(10, new ItemStack(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get(), 3));
        inventory.setItem(11, new ItemStack(Items.PAPER));
        // menu indices: 0 process, 1 fuel, then inventory slots 9.. at 2..
        menu.quickMoveStack(TestGame.PLAYER, 2);
        menu.quickMoveStack(TestGame.PLAYER, 3);
        menu.quickMoveStack(TestGame.PLAYER, 4);

        assertTrue(menu.getSlot(CrystallinePurifierBlockEntity.SLOT_FUEL).getItem().is(DraraRiaItems.EMBER_LICHEN.get()));
        assertTrue(menu.getSlot(CrystallinePurifierBlockEntity.SLOT_PROCESS).getItem().is(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get()));
        assertTrue(inventory.getItem(11).isEmpty() && inventory.getItem(0).is(Items.PAPER), "paper goes to the hotbar");
        assertFalse(menu.getSlot(CrystallinePurifierBlockEntity.SLOT_PROCESS).mayPlace(new ItemStack(DraraRiaItems.EMBER_LICHEN.get())));
        assertFalse(menu.getSlot(CrystallinePurifierBlockEntity.SLOT_FUEL).mayPlace(new ItemStack(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get())));
    }
}

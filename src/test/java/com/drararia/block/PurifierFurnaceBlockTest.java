package com.drararia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The purifier furnace burns smelting fuel as the level ticks it, opens its menu on use and drops its fuel when broken. */
class PurifierFurnaceBlockTest {

    @Test
    void burnsFuelWhileLitThenGoesOutAndDropsWhatIsLeft() {
        BlockPos pos = new BlockPos(3, 100, 3);
        TestGame.LEVEL.setBlock(pos, DraraRiaBlocks.PURIFIER_FURNACE.get().defaultBlockState(), 3);
        PurifierFurnaceBlockEntity furnace = (PurifierFurnaceBlockEntity) TestGame.LEVEL.getBlockEntity(pos);
        furnace.setItem(0, new ItemStack(Items.LAVA_BUCKET));

        TestGame.PLAYER.gameMode.useItemOn(TestGame.PLAYER, TestGame.LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        PurifierFurnaceMenu menu = (PurifierFurnaceMenu) TestGame.PLAYER.containerMenu;
        assertFalse(menu.isLit());
        assertTrue(menu.getSlot(PurifierFurnaceMenu.SLOT_FUEL).mayPlace(new ItemStack(Items.LAVA_BUCKET)));
        assertFalse(menu.getSlot(PurifierFurnaceMenu.SLOT_FUEL).mayPlace(new ItemStack(Items.PAPER)));

        TestGame.tick(1);
        assertTrue(TestGame.LEVEL.getBlockState(pos).getValue(PurifierFurnaceBlock.LIT));
        assertTrue(menu.isLit());
        assertEquals(1.0F, menu.getLitProgress());
        // the lava is burning; its bucket stays in the slot, not dropped by the LIT change
        assertTrue(furnace.getItem(0).is(Items.BUCKET));

        TestGame.tick(20000);
        assertFalse(TestGame.LEVEL.getBlockState(pos).getValue(PurifierFurnaceBlock.LIT));
        assertFalse(menu.isLit());

        TestGame.PLAYER.gameMode.destroyBlock(pos);
        assertTrue(TestGame.LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream()
                .anyMatch(drop -> drop.getItem().is(Items.BUCKET)));
    }
}

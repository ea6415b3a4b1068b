package com.drararia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.entity.NiobiumBoat;
import com.drararia.entity.NiobiumChestBoat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** A niobium boat item used while looking at a block places its boat, plain or with a chest, there. */
class NiobiumBoatItemTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @Test
    void placesItsBoatOnTheBlockLookedAt() {
        assertEquals(NiobiumBoat.class, useLookingDown(DraraRiaItems.NIOBIUM_BOAT.get(), new BlockPos(300, 119, 300)));
        assertEquals(NiobiumChestBoat.class, useLookingDown(DraraRiaItems.NIOBIUM_CHEST_BOAT.get(), new BlockPos(340, 119, 340)));

        // nothing within reach: the use passes and the boat stays in hand
        PLAYER.teleportTo(380.5, 200, 380.5);
        ItemStack stack = new ItemStack(DraraRiaItems.NIOBIUM_BOAT.get());
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
        assertEquals(InteractionResult.PASS, PLAYER.gameMode.useItem(PLAYER, LEVEL, stack, InteractionHand.MAIN_HAND));
        assertEquals(1, PLAYER.getMainHandItem().getCount());
    }

    private static Class<?> useLookingDown(NiobiumBoatItem item, BlockPos ground) {
        LEVEL.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        PLAYER.moveTo(ground.getX() + 0.5, ground.getY() + 1, ground.getZ() + 0.5, 0.0F, 90.0F);
        ItemStack stack = new ItemStack(item);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
        assertTrue(PLAYER.gameMode.useItem(PLAYER, LEVEL, stack, InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(PLAYER.getMainHandItem().isEmpty(), "the boat leaves the hand");
        var boats = LEVEL.getEntitiesOfClass(Boat.class, new AABB(ground.above()).inflate(0.5));
        assertEquals(1, boats.size());
        assertEquals(ground.getY() + 1, boats.get(0).getY(), 1e-6);
        return boats.get(0).getClass();
    }
}

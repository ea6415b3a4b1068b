package com.drararia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** An updraft bundle used while fall-flying lifts the flyer out of any fall and is used up; on foot it does nothing. */
class UpdraftBundleItemTest {
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @Test
    void liftsOnlyAFlyer() {
        ItemStack bundle = new ItemStack(DraraRiaItems.UPDRAFT_BUNDLE.get(), 2);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, bundle);
        PLAYER.setDeltaMovement(0.5, -0.4, 0.0);
        assertEquals(InteractionResult.PASS, use(bundle));
        assertEquals(2, bundle.getCount());
        assertEquals(-0.4, PLAYER.getDeltaMovement().y, 1e-9);

        PLAYER.startFallFlying();
        PLAYER.fallDistance = 12.0F;
        assertTrue(use(bundle).consumesAction());
        assertEquals(1, bundle.getCount());
        assertEquals(0.9, PLAYER.getDeltaMovement().y, 1e-9);
        assertEquals(0.5, PLAYER.getDeltaMovement().x, 1e-9);
        assertEquals(0.0F, PLAYER.fallDistance);
    }

    private static InteractionResult use(ItemStack stack) {
        return PLAYER.gameMode.useItem(PLAYER, TestGame.LEVEL, stack, InteractionHand.MAIN_HAND);
    }
}

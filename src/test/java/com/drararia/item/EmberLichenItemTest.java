package com.drararia.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.block.CrystallinePurifierBlockEntity;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.entity.GhostNarwhal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Ember lichen feeds the ghost narwhal, fuels the Crystalline Purifier and places the ember lichen block. */
class EmberLichenItemTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @Test
    void feedsFuelsAndPlaces() {
        ItemStack lichen = new ItemStack(DraraRiaItems.EMBER_LICHEN.get(), 2);
        GhostNarwhal narwhal = DraraRiaEntities.GHOST_NARWHAL.get().create(LEVEL);
        assertTrue(narwhal.isFood(lichen));
        assertFalse(narwhal.isFood(new ItemStack(Items.PRISMARINE_CRYSTALS)));

        BlockPos purifier = new BlockPos(200, 100, 200);
        LEVEL.setBlockAndUpdate(purifier, DraraRiaBlocks.CRYSTALLINE_PURIFIER.get().defaultBlockState());
        var purifierEntity = (CrystallinePurifierBlockEntity) LEVEL.getBlockEntity(purifier);
        assertTrue(purifierEntity.canPlaceItem(CrystallinePurifierBlockEntity.SLOT_FUEL, lichen));
        assertFalse(purifierEntity.canPlaceItem(CrystallinePurifierBlockEntity.SLOT_FUEL, new ItemStack(Items.PRISMARINE_CRYSTALS)));

        BlockPos ground = new BlockPos(220, 100, 220);
        LEVEL.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, lichen);
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, lichen, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false));
        assertTrue(LEVEL.getBlockState(ground.above()).is(DraraRiaBlocks.EMBER_LICHEN.get()));
        assertEquals(1, lichen.getCount());
    }
}

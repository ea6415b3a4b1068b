package com.drararia.fog;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.block.DraraRiaBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

/** The abyss advancement chain: entries are granted only once drararia:the_abyss is done. */
class AbyssAdvancementsTest {

    @Test
    void abyssEntriesWaitForTheAbyssAndPlacingAnEdibleBlockEarnsNothingStays() {
        var player = TestGame.PLAYER;
        BlockPos fragment = new BlockPos(500, 70, 500);
        TestGame.LEVEL.setBlock(fragment, DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState(), 3);

        place(fragment.east(), Blocks.STONE.defaultBlockState());
        assertFalse(AbyssAdvancements.done(player, AbyssAdvancements.NOTHING_STAYS), "not before the_abyss");

        AbyssAdvancements.award(player, AbyssAdvancements.THE_ABYSS);
        assertTrue(AbyssAdvancements.done(player, AbyssAdvancements.THE_ABYSS));
        place(fragment.offset(3, 0, 0), Blocks.STONE.defaultBlockState());
        place(fragment.west(), DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState());
        assertFalse(AbyssAdvancements.done(player, AbyssAdvancements.NOTHING_STAYS), "nothing the Beyond would eat");
        place(fragment.east(), Blocks.STONE.defaultBlockState());
        assertTrue(AbyssAdvancements.done(player, AbyssAdvancements.NOTHING_STAYS));

        ResourceLocation missing = ResourceLocation.fromNamespaceAndPath("drararia", "abyss/no_such_entry");
        AbyssAdvancements.grant(player, missing);
        assertFalse(AbyssAdvancements.done(player, missing));
        assertTrue(AbyssAdvancements.veiled(missing));
        assertFalse(AbyssAdvancements.veiled(ResourceLocation.fromNamespaceAndPath("minecraft", "abyss/nothing_stays")));
    }

    private static void place(BlockPos pos, BlockState state) {
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(TestGame.LEVEL, pos, state,
                Blocks.STONE.defaultBlockState(), TestGame.PLAYER));
    }
}

/*
 * Runs start-up checks against the shared TestGame server and its one player. The first test walks
 * every deferred register the mod exposes and checks each holder is bound, then checks default
 * attributes for the living entity types, the Sygil's components and which config types the mod
 * registers. The second test uses the host's flower pot interaction with each rose. The third
 * ticks the server and checks that the joined player stays alive and out of the mist.
 */
package com.drararia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.effects.DraraRiaEffects;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.fog.MistFog;
import com.drararia.gear.BeyondSmithingRecipe;
import com.drararia.gear.DraraRiaGear;
import com.drararia.item.DraraRiaItems;
import com.drararia.item.MistyCartographyMenu;
import com.drararia.worldgen.BelowMistPlacement;
import com.drararia.worldgen.DraraRiaFeatures;
import com.drararia.worldgen.DraraRiaStructures;
import com.drararia.worldgen.MistDensityFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.Test;

/** The start: the loader registers everything DraraRia sets up, and the player joins above the mist and lives. */
class DraraRiaTest {
    @Test
    void registersEveryEntryAndDefault() throws ReflectiveOperationException {
        // The chunk generator register is read by reflection from a static field on DraraRia, so
        // get(null) needs no instance. setAccessible lets the read succeed whatever the field's
        // access modifier is.
        var field = DraraRia.class.getDeclaredField("CHUNK_GENERATORS");
        field.setAccessible(true);
        // A register left out of this list is never checked for unbound holders. The order only
        // affects which unbound id is reported first.
        List<DeferredRegister<?>> registers = List.of((DeferredRegister<?>) field.get(null),
                MistDensityFunctions.TYPES, DraraRiaAttachments.ATTACHMENTS, DraraRiaEffects.EFFECTS,
                DraraRiaGear.ARMOR_MATERIALS, DraraRiaGear.DATA_COMPONENTS, DraraRiaFluids.FLUID_TYPES,
                DraraRiaFluids.FLUIDS, DraraRiaBlocks.BLOCKS, DraraRiaBlocks.BLOCK_ENTITIES, DraraRiaBlocks.POIS,
                DraraRiaItems.ITEMS, BeyondSmithingRecipe.SERIALIZERS, DraraRiaItems.TABS, MistyCartographyMenu.MENUS,
                DraraRiaFeatures.FEATURE_TYPES, BelowMistPlacement.TYPES, DraraRiaStructures.STRUCTURE_TYPES,
                DraraRiaEntities.ENTITY_TYPES);
        // Counts holders across all registers, so the lower bound below also catches registers
        // that came up empty and made the loop pass without checking anything.
        int entries = 0;
        for (DeferredRegister<?> register : registers) {
            for (var holder : register.getEntries()) {
                // An unbound holder means its registry never filled it. The message carries the
                // holder's id so the failing entry is named.
                assertTrue(holder.isBound(), holder.getId() + " is unbound");
                entries++;
            }
        }
        assertTrue(entries > 100, "only " + entries + " entries");

        // Only the types listed here are checked. A living type added elsewhere without a default
        // attribute supplier passes unless it is also added to this list.
        List<Supplier<? extends net.minecraft.world.entity.EntityType<?>>> living = List.of(
                DraraRiaEntities.FUNGAL_PURSUER, DraraRiaEntities.MUCUS_STALKER, DraraRiaEntities.MIST_WARDEN,
                DraraRiaEntities.GHOST_NARWHAL, DraraRiaEntities.EMBER_VERMIN, DraraRiaEntities.VERMIN_SCAVENGER,
                DraraRiaEntities.FIGMENT_OF_THE_LIMITLESS, DraraRiaEntities.STRAY_THOUGHT,
                DraraRiaEntities.LIMITLESS_TETHER);
        living.forEach(type -> assertTrue(DefaultAttributes.hasSupplier(type.get()), type.get() + " has no attributes"));

        // A fresh stack carries only the item's default components, so these checks read what the
        // item itself declares.
        ItemStack sygil = new ItemStack(DraraRiaItems.SYGIL_OF_BEYOND.get());
        assertEquals(Rarity.EPIC, sygil.get(DataComponents.RARITY));
        assertTrue(sygil.has(DataComponents.FIRE_RESISTANT));

        // The config types are compared as sets, so order and duplicates do not matter. Any extra
        // type, such as a server config, breaks the equality.
        assertEquals(Set.of(ModConfig.Type.COMMON, ModConfig.Type.CLIENT),
                ModConfigs.getModConfigs("drararia").stream().map(ModConfig::getType).collect(Collectors.toSet()));
    }

    @Test
    void flowerPotTakesBothRoses() {
        List<Block> potted = new ArrayList<>();
        // x += 4 inside the constructor gives x 4 for the first rose and x 8 for the second, so
        // the two pots never share a cell.
        int x = 0;
        for (var rose : List.of(DraraRiaItems.PURIFIED_ROSE, DraraRiaItems.MIST_ROSE)) {
            BlockPos pos = new BlockPos(x += 4, 100, 40);
            TestGame.LEVEL.setBlock(pos, Blocks.FLOWER_POT.defaultBlockState(), Block.UPDATE_ALL);
            TestGame.PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(rose.get()));
            // Calls useItemOn on the block state itself, with a hit on the top face at the block's
            // center, rather than going through the player's game mode.
            TestGame.LEVEL.getBlockState(pos).useItemOn(TestGame.PLAYER.getMainHandItem(), TestGame.LEVEL, TestGame.PLAYER,
                    InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            potted.add(TestGame.LEVEL.getBlockState(pos).getBlock());
        }
        // The expected order follows the loop: purified rose first, then mist rose.
        assertEquals(List.of(DraraRiaBlocks.POTTED_PURIFIED_ROSE.get(), DraraRiaBlocks.POTTED_MIST_ROSE.get()), potted);
    }

    @Test
    void playerJoinsAboveTheMistAndSurvivesTheFirst200Ticks() {
        ServerPlayer player = TestGame.PLAYER;
        // No terrain is generated, so only the spawn's plain height keeps the player out of the deep mist.
        assertTrue(player.getY() >= MistFog.SURFACE, "joined at y " + player.getY());
        // 200 ticks is ten seconds of game time at the server's 20 ticks per second.
        TestGame.tick(200);
        assertTrue(player.isAlive() && !player.isRemoved(), "the player died");
        // Unlike the start check, this one also goes through isInMist, so it covers mist blocks
        // and not only the height.
        assertFalse(MistFog.isInMist(TestGame.LEVEL, player.getX(), player.getY(), player.getZ()), "in the mist at y " + player.getY());
    }
}

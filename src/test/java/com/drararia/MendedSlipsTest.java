/*
 * Checks mist fluid flow through a mistlogged flower pot, the seed payload sent at login, legacy
 * mist handling on chunk load, respirator filtering and ghost narwhal breeding. All of it runs on
 * the static TestGame level and player. Each test works far from the others, around x and z 300,
 * 408, 600 and 700, so blocks and entities one test leaves behind do not reach another. The login
 * test swaps out the config value and the player's connection, and restores both in a finally
 * block so that later tests see the real ones.
 */
package com.drararia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.block.MistLog;
import com.drararia.config.DraraRiaConfig;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.entity.GhostNarwhal;
import com.drararia.fluid.DraraRiaFluids;
import com.drararia.fog.MistFog;
import com.drararia.gear.RespiratorItem;
import com.drararia.item.DraraRiaItems;
import com.drararia.network.DraraRiaPayloads;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;

import org.junit.jupiter.api.Test;

/** Jobs that the mod's own code once got wrong: mist flow, the login seed, seeping, respirators, breeding (the locked map's scaling is in GearJobsTest). */
class MendedSlipsTest {
    /**
     * These aliases point at the shared instances. Touching them runs TestGame's static start-up
     * on first use.
     */
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @Test
    void mistFlowsOnPastAMistloggedPot() {
        // a 1-wide stone channel above the mist plane: dense mist, a flower pot, then open air
        BlockPos source = new BlockPos(300, 100, 300);
        // For the seven cells from one west of the source to five east of it, this lays a stone
        // floor and north and south walls, which makes the channel one block wide.
        for (int i = -1; i <= 5; i++) {
            BlockPos cell = source.offset(i, 0, 0);
            for (BlockPos wall : List.of(cell.below(), cell.north(), cell.south())) {
                LEVEL.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
            }
        }
        // Stone caps the west end, so the mist can spread only east, through the pot.
        LEVEL.setBlockAndUpdate(source.west(), Blocks.STONE.defaultBlockState());
        // The pot sits in the first cell east of the source. Mist can reach the second cell east
        // only by passing through the pot.
        LEVEL.setBlockAndUpdate(source.east(), Blocks.FLOWER_POT.defaultBlockState());
        // The source goes in last, so the channel is complete before any fluid ticks are
        // scheduled.
        LEVEL.setBlockAndUpdate(source, DraraRiaBlocks.DENSE_MIST.get().defaultBlockState());
        TestGame.tick(200);
        // The MISTLOGGED property being true shows that the mist entered the pot's cell.
        assertTrue(LEVEL.getBlockState(source.east()).getValue(MistLog.MISTLOGGED));
        assertTrue(LEVEL.getFluidState(source.offset(2, 0, 0)).is(DraraRiaFluids.MIST_TAG), "mist flows on from the pot");
    }

    @Test
    void loginSeedPayloadCarriesTheCustomSeed() {
        // The current seed is kept here so the finally block can put it back.
        long before = DraraRiaConfig.CUSTOM_SEED.get();
        ServerGamePacketListenerImpl wire = PLAYER.connection;
        List<CustomPacketPayload> sent = new ArrayList<>();
        // The client's end of the connection: it records what reaches it.
        PLAYER.connection = new ServerGamePacketListenerImpl() {
            @Override
            public void send(CustomPacketPayload payload) {
                sent.add(payload);
            }
        };
        DraraRiaConfig.CUSTOM_SEED.set(4242L);
        try {
            // The event is posted synchronously, so any payload its subscribers send has been
            // recorded by the time post returns.
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(PLAYER));
        } finally {
            DraraRiaConfig.CUSTOM_SEED.set(before);
            PLAYER.connection = wire;
        }
        // Other payloads are filtered out. Comparing with a one-element list requires exactly one
        // seed payload, and it must carry 4242.
        assertEquals(List.of(4242L), sent.stream().filter(DraraRiaPayloads.SeedSyncPayload.class::isInstance)
                .map(payload -> ((DraraRiaPayloads.SeedSyncPayload) payload).seed()).toList());
    }

    @Test
    void noLegacyMistSeepsNearAPlayerInADryPocket() {
        // a chunk saved in the old format loads with its plain air dry: a player below the mist plane there is not in mist
        LevelChunk chunk = LEVEL.getChunk(25, 25);
        // Setting the format attachment to 0 marks the chunk as saved in the old format. The false
        // argument marks the load as that of a saved chunk, not a newly generated one.
        chunk.setData(DraraRiaAttachments.MIST_FORMAT, 0);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, LEVEL, false));
        // Chunk (25, 25) spans block x and z 400 to 415, so the player at 408 stands inside the
        // chunk that was just reloaded.
        BlockPos feet = new BlockPos(408, 30, 408);
        PLAYER.teleportTo(408.5, 30, 408.5);
        // This check uses eye height, so the whole body must be dry, not just the feet.
        assertFalse(MistFog.isInMist(LEVEL, PLAYER.getX(), PLAYER.getEyeY(), PLAYER.getZ()));
        TestGame.tick(400);
        // Scans the 9 by 9 by 9 cube around the feet, 729 positions, for any legacy mist block
        // placed during the 400 ticks.
        for (BlockPos pos : BlockPos.betweenClosed(feet.offset(-4, -4, -4), feet.offset(4, 4, 4))) {
            assertFalse(LEVEL.getBlockState(pos).is(DraraRiaBlocks.MIST.get()), "legacy mist at " + pos);
        }
    }

    @Test
    void aRespiratorFromTheCreativeTabKeepsTheMistOut() {
        CreativeModeTab tab = DraraRiaItems.MAIN_TAB.get();
        // Builds the tab with default feature flags and permissions on. The stack is then copied
        // from what the tab displays, so the components the tab gives the respirator are the ones
        // being tested.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, true, LEVEL.registryAccess()));
        ItemStack respirator = tab.getDisplayItems().stream().filter(stack -> stack.is(DraraRiaItems.LEATHER_RESPIRATOR.get())).findFirst().orElseThrow().copy();
        PLAYER.setItemSlot(EquipmentSlot.HEAD, respirator);
        DraraRiaAttachments.setToxic(PLAYER, 0);
        // At y 30, the same depth that BlockJobsTest uses as being inside the mist.
        PLAYER.teleportTo(600.5, 30, 600.5);
        TestGame.tick(160);
        // The helmet is taken off before the checks so later tests start bareheaded. The
        // respirator variable still refers to the worn stack, so its filter can be read afterward.
        PLAYER.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        assertEquals(0, DraraRiaAttachments.getToxic(PLAYER));
        // A filter below capacity shows that the respirator, and not an absence of mist, kept
        // toxicity at 0.
        assertTrue(RespiratorItem.getFilter(respirator) < RespiratorItem.FILTER_CAPACITY, "the filter drops");
    }

    @Test
    void twoTamedNarwhalsInLoveHaveOneTamedBaby() {
        PLAYER.teleportTo(700.5, 100, 700.5);
        for (int i = 0; i < 2; i++) {
            GhostNarwhal parent = DraraRiaEntities.GHOST_NARWHAL.get().create(LEVEL);
            CompoundTag tamed = new CompoundTag();
            // readAdditionalSaveData reads the "Tamed" key from this tag, which marks the freshly
            // created narwhal as tamed before it is added to the level.
            tamed.putBoolean("Tamed", true);
            parent.readAdditionalSaveData(tamed);
            // The parents stand one block apart on x, close enough to find each other.
            parent.moveTo(700.5 + i, 100, 703.5, 0.0F, 0.0F);
            LEVEL.addFreshEntity(parent);
            // Each parent is fed ember lichen from the player's hand to put it in love.
            PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DraraRiaItems.EMBER_LICHEN.get()));
            parent.mobInteract(PLAYER, InteractionHand.MAIN_HAND);
        }
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestGame.tick(400);
        // Only babies are counted, within 32 blocks of the parents. Exactly one means the pair
        // bred once and not repeatedly during the 400 ticks.
        List<GhostNarwhal> babies = LEVEL.getEntitiesOfClass(GhostNarwhal.class,
                new AABB(new BlockPos(700, 100, 703)).inflate(32), GhostNarwhal::isBaby);
        assertEquals(1, babies.size());
        assertTrue(babies.get(0).isTamed());
    }
}

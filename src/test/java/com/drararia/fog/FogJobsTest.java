/*
 * Tests of the mist on the shared TestGame level: where it lies and how strong it is, the handlers
 * the server runs for it, the payloads that sync it, and the gravity inside the deep mist. Before
 * each test, healthyAboveTheMist puts the player at y 100 and restores 20 health and zero
 * toxicity, so damage measured later starts from a known value. Handlers are driven by ticking the
 * server, by posting NeoForge events straight onto the event bus, or by calling the block-change
 * hooks a chunk would call. The pure functions are checked against fixed numbers for SEED. Shared
 * state is put back where a test changes it: the weather in a finally block and pollution after
 * the payload test.
 */
package com.drararia.fog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.drararia.TestGame;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.effects.DraraRiaEffects;
import com.drararia.entity.AcidDropletEntity;
import com.drararia.gravity.GravityState;
import com.drararia.gravity.MistGravity;
import com.drararia.gravity.VeilPassages;
import com.drararia.item.DraraRiaItems;
import com.drararia.network.DraraRiaPayloads;

import io.netty.buffer.Unpooled;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The fog: where the mist lies and how strong it is, and its handlers as the server ticks them (acid rain, dry cells, veil fluids, the abyss and its advancements, fog resistance, the sync payloads), and the deep mist's gravity. */
class FogJobsTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;
    /** Offset nibble 3 on both axes: main-grid centres at 3072 mod 16384, small-grid ones at 1024 mod 4096. */
    private static final long SEED = 0x30300L;

    /**
     * Runs before every test.
     */
    @BeforeEach
    void healthyAboveTheMist() {
        PLAYER.moveTo(0.5, 100, 0.5);
        TestGame.tick(1);
        PLAYER.setHealth(20.0F);
        // Zero lets the next hurt land at once instead of being absorbed by the player's post-hit
        // cooldown.
        PLAYER.invulnerableTime = 0;
        DraraRiaAttachments.setToxic(PLAYER, 0);
    }

    @Test
    void acidRainHurtsOnlyUnprotectedPlayersUnderRainInTheMistSeas() {
        // Both positions come from the scan along z 3000, so each test run uses the same spots.
        BlockPos seas = find(pos -> LEVEL.getBiome(pos).is(MistFog.MIST_SEAS_TAG));
        BlockPos elsewhere = find(pos -> !LEVEL.getBiome(pos).is(MistFog.MIST_SEAS_TAG));
        // Clear time 0, rain time 6000, raining, no thunder.
        LEVEL.setWeatherParameters(0, 6000, true, false);
        try {
            // One point of health lost in 40 ticks of rain.
            assertEquals(19.0F, healthAfter40TicksAt(seas), "rain in the mist seas");
            PLAYER.addEffect(new MobEffectInstance(DraraRiaEffects.ACID_RESISTANCE, 100));
            assertEquals(20.0F, healthAfter40TicksAt(seas), "acid resistance");
            PLAYER.removeEffect(DraraRiaEffects.ACID_RESISTANCE);
            assertEquals(20.0F, healthAfter40TicksAt(elsewhere), "another biome");
        } finally {
            // Restored in finally so a failed assertion doesn't leave rain for later tests.
            LEVEL.setWeatherParameters(6000, 0, false, false);
        }
        assertEquals(20.0F, healthAfter40TicksAt(seas), "dry weather");
    }

    @Test
    void aSealedDryPocketKeepsItsOccupantOutOfTheMistAndOpenDryCellsRefillOutsideAnAura() {
        // Two stacked cells at y 30, below the surface, so inside the mist.
        BlockPos pocket = new BlockPos(2008, 30, 2008);
        for (BlockPos cell : List.of(pocket, pocket.above())) {
            // Each of the two cells is walled with stone on all six sides; the face they share is
            // then dug out again.
            for (Direction side : Direction.values()) LEVEL.setBlockAndUpdate(cell.relative(side), Blocks.STONE.defaultBlockState());
        }
        dig(pocket);
        dig(pocket.above());
        // dig has marked the upper cell dry.
        assertFalse(MistFog.isMistAt(LEVEL, pocket.above()));
        // seepage, which refills dry cells near a player at random, runs every 100th tick: none in the next 40
        TestGame.tick(100 - TestGame.SERVER.getTickCount() % 100);
        PLAYER.moveTo(pocket.getX() + 0.5, pocket.getY(), pocket.getZ() + 0.5);
        // Toxicity of 10 must fall within 40 ticks inside the dry pocket.
        DraraRiaAttachments.setToxic(PLAYER, 10);
        TestGame.tick(40);
        assertTrue(DraraRiaAttachments.getToxic(PLAYER) < 10, "the occupant recovers");
        assertFalse(MistFog.isMistAt(LEVEL, pocket), "sealed: no mist flows back");

        // Twenty-six blocks south of the pocket, far enough that the two rows of cells stay apart.
        BlockPos niobium = pocket.offset(0, 0, 26);
        // walled in stone, so that no mist touches it: the level's random ticks would otherwise corrode it, and from
        // its third stage its aura no longer reaches the farthest cell (about once in 3000 runs)
        for (Direction side : Direction.values()) LEVEL.setBlockAndUpdate(niobium.relative(side), Blocks.STONE.defaultBlockState());
        LEVEL.setBlockAndUpdate(niobium, DraraRiaBlocks.NIOBIUM_BLOCK.get().defaultBlockState());
        for (int i = 0; i < 10; i++) {
            dig(pocket.offset(8 + i, 0, 0));
            // Ten cells in a row two to eleven blocks east of the niobium, which must all stay dry
            // within its aura.
            dig(niobium.offset(2 + i, 0, 0));
        }
        // above the mist the player still drives backflow, but seeps nothing; backflow refills a cell touching the mist
        // at 15% every 20 ticks, so in 25 passes fewer than 5 of 10 refill about once in 2 * 10^8 runs
        PLAYER.moveTo(pocket.getX() + 0.5, 60, pocket.getZ() + 0.5);
        // 500 ticks give 25 backflow passes of 20 ticks.
        TestGame.tick(500);
        int refilled = 0;
        for (int i = 0; i < 10; i++) {
            if (MistFog.isMistAt(LEVEL, pocket.offset(8 + i, 0, 0))) refilled++;
            assertFalse(MistFog.isMistAt(LEVEL, niobium.offset(2 + i, 0, 0)), "inside the aura at " + i);
        }
        assertTrue(refilled >= 5, refilled + " of 10 open cells refilled");
    }

    @Test
    void veilFluidsAreRemovedOnAChunksFirstLoadOnly() {
        // Chunk 140, 140 covers blocks 2240 to 2255, so both water blocks lie inside it.
        LevelChunk chunk = LEVEL.getChunk(140, 140);
        BlockPos below = new BlockPos(140 * 16 + 5, -300, 140 * 16 + 5);
        BlockPos above = below.atY(-250);
        chunk.setData(DraraRiaAttachments.VEIL_DRIED, false); // saved before it was ever swept
        LEVEL.setBlockAndUpdate(below, Blocks.WATER.defaultBlockState());
        LEVEL.setBlockAndUpdate(above, Blocks.WATER.defaultBlockState());
        // Posting the load event runs the sweep without reloading the chunk.
        load(chunk);
        // Water at y -300 is gone; water at y -250 is left.
        assertTrue(LEVEL.getBlockState(below).isAir());
        assertTrue(LEVEL.getBlockState(above).is(Blocks.WATER), "above the veil");

        LEVEL.setBlockAndUpdate(below, Blocks.WATER.defaultBlockState());
        // A second load of the same chunk leaves new water below the veil alone.
        load(chunk);
        assertTrue(LEVEL.getBlockState(below).is(Blocks.WATER), "swept once only");
    }

    @Test
    void theAbyssHurtsAfterItsGraceUnlessARoseIsCarriedWhichEarnsItsAdvancements() {
        // Standing at y -300, without a rose.
        PLAYER.moveTo(0.5, -300, 0.5);
        TestGame.tick(29);
        assertEquals(20.0F, PLAYER.getHealth(), "grace");
        TestGame.tick(1);
        // 22% of 20 is 4.4, plus one makes 5.4, leaving 14.6.
        assertEquals(14.6F, PLAYER.getHealth(), 1e-4, "22% of max health plus one");

        PLAYER.setHealth(20.0F);
        PLAYER.invulnerableTime = 0;
        PLAYER.getInventory().add(new ItemStack(DraraRiaItems.PURIFIED_ROSE.get()));
        TestGame.tick(60);
        // The rose is cleared so later tests start without it.
        PLAYER.getInventory().clearContent();
        assertEquals(20.0F, PLAYER.getHealth(), "the rose protects");
        assertTrue(AbyssAdvancements.done(PLAYER, AbyssAdvancements.SOMEWHERE_ELSE));
        assertTrue(AbyssAdvancements.done(PLAYER, AbyssAdvancements.THE_ABYSS));
    }

    @Test
    void fogResistanceGivesFullImmunityWhileItRuns() {
        // At y 30, inside the mist, where exposure raises toxicity.
        PLAYER.moveTo(2200.5, 30, 2200.5);
        PLAYER.addEffect(new MobEffectInstance(DraraRiaEffects.FOG_RESISTANCE, 80));
        // The 80 ticks match the effect's duration: no toxicity and no damage until it ends.
        TestGame.tick(80);
        assertEquals(0, DraraRiaAttachments.getToxic(PLAYER));
        assertEquals(20.0F, PLAYER.getHealth());
        // After the effect ends, toxicity rises again and health drops.
        TestGame.tick(80);
        assertTrue(DraraRiaAttachments.getToxic(PLAYER) > 0, "exposure resumes");
        assertTrue(PLAYER.getHealth() < 20.0F);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void effectsAndDryCellPayloadsSetWhatTheirHandlersSet() {
        LevelChunk chunk = LEVEL.getChunk(150, 150);
        MistDryCells.Data cells = new MistDryCells.Data();
        // Chunk-local coordinates: world block 2403, 20, 2407 in chunk 150, 150.
        cells.set(3, 20, 7, true);
        // Each payload crosses its codec, and the handler that the loader's registration holds for its type takes it.
        Map<CustomPacketPayload, StreamCodec> payloads = Map.of(
                new DraraRiaPayloads.EffectsSyncPayload(42, 17), DraraRiaPayloads.EffectsSyncPayload.CODEC,
                new DraraRiaPayloads.DryCellsPayload(chunk.getPos().toLong(), cells.toSections()), DraraRiaPayloads.DryCellsPayload.CODEC);
        payloads.forEach((payload, codec) -> {
            // Each payload is written to a fresh buffer backed by Netty's Unpooled heap buffer and
            // read back, so the codec itself is exercised.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), LEVEL.registryAccess());
            codec.encode(buf, payload);
            ((IPayloadHandler) PayloadRegistrar.clientHandler(payload.type())).handle((CustomPacketPayload) codec.decode(buf), () -> PLAYER);
        });
        assertEquals(42, DraraRiaAttachments.getToxic(PLAYER));
        assertEquals(17, DraraRiaAttachments.getPollution(PLAYER));
        // Only the one cell that was set reads dry; its neighbour one block east does not.
        assertTrue(MistDryCells.isDry(LEVEL, 150 * 16 + 3, 20, 150 * 16 + 7));
        assertFalse(MistDryCells.isDry(LEVEL, 150 * 16 + 4, 20, 150 * 16 + 7));
        assertTrue(MistDryCells.CLIENT_CHANGED.contains(chunk.getPos().toLong()));
        // Pollution is reset so the 17 doesn't carry into later tests.
        DraraRiaAttachments.setPollution(PLAYER, 0);
    }

    @Test
    void mistFillsTheOverworldBandFromTheDeepFloorUpToTheSurface() {
        // The mist reaches up to SURFACE - 1 and down to -256.
        assertTrue(MistFog.isMistAt(LEVEL, 7, MistFog.SURFACE - 1, 7));
        assertFalse(MistFog.isMistAt(LEVEL, 7, MistFog.SURFACE, 7));
        assertTrue(MistFog.isMistAt(LEVEL, 7, -256, 7));
        assertFalse(MistFog.isMistAt(LEVEL, 7, -257, 7));
        // The cosmic veil holds at y -270 but not at -256.
        assertTrue(MistFog.isInCosmicVeil(LEVEL, -270.0));
        assertFalse(MistFog.isInCosmicVeil(LEVEL, -256.0));
    }

    @Test
    void centresSitOnTheirGridWithinHalfASpacingOfThePlayer() {
        // 19456 is 3072 + 16384, 544 blocks from x 20000; z 0 maps to 3072; both grids put centres
        // at y 14.
        BlockPos main = MistFog.getCenterPos(SEED, new BlockPos(20000, 70, 0), true);
        assertEquals(new BlockPos(19456, 14, 3072), main);
        // 5120 is 1024 + 4096, 120 blocks from x 5000; z -100 maps to 1024.
        assertEquals(new BlockPos(5120, 14, 1024), MistFog.getCenterPos(SEED, new BlockPos(5000, 0, -100), false));
        // A sweep over x from -40000 to 40000 in steps of 1237, with z at -x / 3, checks grid
        // alignment and the half-spacing bound at each point.
        for (int x = -40000; x <= 40000; x += 1237) {
            BlockPos player = new BlockPos(x, 0, -x / 3);
            for (boolean onMain : new boolean[] {true, false}) {
                int spacing = onMain ? 16384 : 4096;
                int offset = onMain ? 3072 : 1024;
                BlockPos c = MistFog.getCenterPos(SEED, player, onMain);
                assertEquals(0, Math.floorMod(c.getX() - offset, spacing), "x " + x);
                assertEquals(0, Math.floorMod(c.getZ() - offset, spacing), "x " + x);
                assertTrue(Math.abs(c.getX() - player.getX()) <= spacing / 2, "x " + x);
                assertTrue(Math.abs(c.getZ() - player.getZ()) <= spacing / 2, "x " + x);
            }
        }
    }

    @Test
    void nearestCentreSkipsIgnoredOnesAndIsNullWhenAllAreIgnored() {
        BlockPos from = new BlockPos(5000, 64, -100);
        Set<Long> ignore = new HashSet<>();
        BlockPos first = MistFog.nearestCenter(SEED, from, ignore);
        // From 5000, -100 the nearest is the small-grid centre found by the previous test.
        assertEquals(new BlockPos(5120, 14, 1024), first);
        ignore.add(first.asLong());
        BlockPos second = MistFog.nearestCenter(SEED, from, ignore);
        assertNotEquals(first, second);
        // Both are compared at y 64, so only horizontal distance counts.
        assertTrue(from.distSqr(second.atY(64)) >= from.distSqr(first.atY(64)));
        for (boolean onMain : new boolean[] {true, false}) {
            int spacing = onMain ? 16384 : 4096;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Each centre within one spacing of the start, in each direction on both
                    // grids, is ignored.
                    ignore.add(MistFog.getCenterPos(SEED, from.offset(dx * spacing, 0, dz * spacing), onMain).asLong());
                }
            }
        }
        // With those nine cells per grid ignored, nothing is left to return.
        assertNull(MistFog.nearestCenter(SEED, from, ignore));
    }

    @Test
    void concentrationPeaksAtCentresFadesWithDistanceAndNeverDropsBelowHalf() {
        // 1.0 at the small-grid centre; 250 blocks east it falls to 0.75.
        assertEquals(1.0f, MistFog.getConcentration(SEED, new BlockPos(5120, 14, 1024)), 1e-6);
        assertEquals(0.75f, MistFog.getConcentration(SEED, new BlockPos(5370, 14, 1024)), 1e-6);
        // 2.0 at the main-grid centre; 800 blocks out along each axis it reaches the 0.5 floor.
        assertEquals(2.0f, MistFog.getConcentration(SEED, new BlockPos(3072, 14, 3072)), 1e-6);
        assertEquals(0.5f, MistFog.getConcentration(SEED, new BlockPos(3872, 14, 3872)), 1e-6);
    }

    @Test
    void abyssEntriesWaitForTheAbyssAndPlacingAnEdibleBlockEarnsNothingStays() {
        // a player of its own: the abyss test grants the_abyss to Steve, which this one must see come first
        ServerPlayer player = TestGame.SERVER.join("Alex");
        BlockPos fragment = new BlockPos(500, 70, 500);
        // Flag 3 updates neighbours and sends the change to clients.
        LEVEL.setBlock(fragment, DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState(), 3);

        // Stone beside a fragment before the_abyss earns nothing.
        place(player, fragment.east(), Blocks.STONE.defaultBlockState());
        assertFalse(AbyssAdvancements.done(player, AbyssAdvancements.NOTHING_STAYS), "not before the_abyss");

        AbyssAdvancements.award(player, AbyssAdvancements.THE_ABYSS);
        assertTrue(AbyssAdvancements.done(player, AbyssAdvancements.THE_ABYSS));
        // Three blocks east is not beside the fragment.
        place(player, fragment.offset(3, 0, 0), Blocks.STONE.defaultBlockState());
        // A fragment placed beside a fragment is nothing the Beyond eats.
        place(player, fragment.west(), DraraRiaBlocks.FRAGMENT_OF_BEYOND.get().defaultBlockState());
        assertFalse(AbyssAdvancements.done(player, AbyssAdvancements.NOTHING_STAYS), "nothing the Beyond would eat");
        // The first placement again, now after the_abyss.
        place(player, fragment.east(), Blocks.STONE.defaultBlockState());
        assertTrue(AbyssAdvancements.done(player, AbyssAdvancements.NOTHING_STAYS));

        ResourceLocation missing = ResourceLocation.fromNamespaceAndPath("drararia", "abyss/no_such_entry");
        // Granting an entry that does not exist does not mark it done.
        AbyssAdvancements.grant(player, missing);
        assertFalse(AbyssAdvancements.done(player, missing));
        // Any entry under drararia's abyss path counts as veiled; the same path under minecraft
        // does not.
        assertTrue(AbyssAdvancements.veiled(missing));
        assertFalse(AbyssAdvancements.veiled(ResourceLocation.fromNamespaceAndPath("minecraft", "abyss/nothing_stays")));
    }

    private static void place(ServerPlayer player, BlockPos pos, BlockState state) {
        // Only the event is posted, with stone as the block placed against; the block itself is
        // never set in the level.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(LEVEL, pos, state,
                Blocks.STONE.defaultBlockState(), player));
    }

    private float healthAfter40TicksAt(BlockPos pos) {
        // Health is reset here so each of the four measurements starts from 20.
        PLAYER.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        PLAYER.setHealth(20.0F);
        for (int i = 0; i < 40; i++) {
            TestGame.tick(1);
            // droplets burst wherever they happen to fall: only the rain's own hurt is measured
            LEVEL.getEntitiesOfClass(AcidDropletEntity.class, PLAYER.getBoundingBox().inflate(64)).forEach(Entity::discard);
        }
        return PLAYER.getHealth();
    }

    /** Empties a cell below the mist plane and tells the dry cells, as the chunk's mixin does for every block change. */
    private static void dig(BlockPos pos) {
        // An air cell is reported as stone, so the hook always sees a solid block turning into
        // air.
        BlockState before = LEVEL.getBlockState(pos).isAir() ? Blocks.STONE.defaultBlockState() : LEVEL.getBlockState(pos);
        LEVEL.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        MistDryCells.onBlockChanged(LEVEL.getChunkAt(pos), pos, before, Blocks.AIR.defaultBlockState());
    }

    private static void load(LevelChunk chunk) {
        // false marks the chunk as loaded from save, not newly generated.
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, LEVEL, false));
    }

    /** The first position along z 3000, y 60, from x 0 whose biome passes the test. */
    private static BlockPos find(Predicate<BlockPos> biome) {
        // Steps of 16 check one position per chunk, up to x 16368.
        for (int x = 0; x < 16384; x += 16) {
            BlockPos pos = new BlockPos(x, 60, 3000);
            if (biome.test(pos)) return pos;
        }
        return fail("no such biome along z 3000");
    }

    @Test
    void pullIsWeakestAtTheVeilCentreAndFixedInPassages() {
        // In the veil the pull is 0.0875 at y -272, 0.175 at -264 and 0.35 at -256.
        assertEquals(0.0875, MistGravity.pull(GravityState.VEIL, -272.0), 1e-9);
        assertEquals(0.175, MistGravity.pull(GravityState.VEIL, -264.0), 1e-9);
        assertEquals(0.35, MistGravity.pull(GravityState.VEIL, -256.0), 1e-9);
        // 0.35 again at y -295.
        assertEquals(0.35, MistGravity.pull(GravityState.VEIL, -295.0), 1e-9);
        // Inside a passage the pull is 0.15 at any height; outside the mist it is 1.0.
        assertEquals(0.15, MistGravity.pull(GravityState.PASSAGE, -100.0), 1e-9);
        assertEquals(1.0, MistGravity.pull(GravityState.NONE, -100.0), 1e-9);
    }

    @Test
    void passageMistStandsOverAHoleInTheVeilFloorUntilTheHoleIsFilled() {
        var level = TestGame.LEVEL;
        // The floor is a 48 by 48 square of stone at y -256, with this one block left open.
        BlockPos hole = new BlockPos(168, -256, 168);
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(144, -256, 144), new BlockPos(191, -256, 191))) {
            // Flag 2 sends the change to clients without neighbour updates.
            if (!pos.equals(hole)) level.setBlock(pos, Blocks.STONE.defaultBlockState(), 2);
        }
        // rim 1 (one layer of rock), so the mist stands MIN_HEIGHT 10 above the floor, only over the hole
        assertEquals(GravityState.PASSAGE, MistGravity.mediumAt(level, 168.5, -250.0, 168.5));
        // Ten blocks above the floor, at y -246, the passage mist has ended; two blocks off the
        // hole there is none at all.
        assertEquals(GravityState.NONE, MistGravity.mediumAt(level, 168.5, -246.0, 168.5));
        assertEquals(GravityState.NONE, MistGravity.mediumAt(level, 170.5, -250.0, 170.5));
        // Below the floor, at y -270, lies the veil.
        assertEquals(GravityState.VEIL, MistGravity.mediumAt(level, 168.5, -270.0, 168.5));

        // the chunk hook (a mixin on the real host) reports the change
        BlockState before = level.getBlockState(hole);
        level.setBlock(hole, Blocks.STONE.defaultBlockState(), 2);
        // The hook is called by hand with the old state, as the chunk would report it.
        VeilPassages.onBlockChanged(level.getChunkAt(hole), hole, before, Blocks.STONE.defaultBlockState());
        // Once the hole is filled, the passage mist over it is gone.
        assertEquals(GravityState.NONE, MistGravity.mediumAt(level, 168.5, -250.0, 168.5));
    }
}

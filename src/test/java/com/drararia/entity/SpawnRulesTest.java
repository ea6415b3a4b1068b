package com.drararia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaEffects;
import com.drararia.fog.MistFog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Where the mod's creatures may spawn: the spawn placements, the basin floor spawner and the mist phantom spawner. */
class SpawnRulesTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @BeforeAll
    static void creativePlayer() {
        // The spawners also serve creative players; creative keeps the fog from hurting the player meanwhile.
        PLAYER.setGameMode(GameType.CREATIVE);
    }

    @Test
    void mistDwellersSpawnInOpenDenseMistOnly() {
        for (EntityType<?> type : List.of(DraraRiaEntities.FUNGAL_PURSUER.get(), DraraRiaEntities.MUCUS_STALKER.get())) {
            assertTrue(allows(type, new BlockPos(500, 30, 0)), type + " in open dense mist");
            // y 40 is thin mist (dense mist lies below y 36), and a placed block fills the mist.
            assertFalse(allows(type, new BlockPos(500, 40, 0)), type + " in thin mist");
            LEVEL.setBlockAndUpdate(new BlockPos(502, 29, 0), Blocks.STONE.defaultBlockState());
            assertFalse(allows(type, new BlockPos(502, 30, 0)), type + " over a block");
        }
    }

    @Test
    void narwhalSpawnsRarelyInOpenAirAboveTheMistNeverRoofed() {
        EntityType<?> narwhal = DraraRiaEntities.GHOST_NARWHAL.get();
        LEVEL.setBlockAndUpdate(new BlockPos(520, 61, 0), Blocks.STONE.defaultBlockState());
        int open = 0;
        RandomSource random = RandomSource.create(14L);
        for (int i = 0; i < 4000; i++) {
            if (SpawnPlacements.checkSpawnRules(narwhal, LEVEL, MobSpawnType.NATURAL, new BlockPos(510, 60, 0), random)) {
                open++;
            }
            assertFalse(SpawnPlacements.checkSpawnRules(narwhal, LEVEL, MobSpawnType.NATURAL, new BlockPos(520, 60, 0), random), "roofed");
            assertFalse(SpawnPlacements.checkSpawnRules(narwhal, LEVEL, MobSpawnType.NATURAL, new BlockPos(510, 40, 0), random), "in the mist");
        }
        // One roll in 200 passes: about 20 of 4000 in open air.
        assertTrue(open > 5 && open < 60, open + " of 4000");
    }

    @Test
    void verminAndScavengerSpawnOnAFloorInTheMist() {
        LEVEL.setBlockAndUpdate(new BlockPos(530, 29, 0), Blocks.STONE.defaultBlockState());
        LEVEL.setBlockAndUpdate(new BlockPos(530, 49, 0), Blocks.STONE.defaultBlockState());
        for (EntityType<?> type : List.of(DraraRiaEntities.EMBER_VERMIN.get(), DraraRiaEntities.VERMIN_SCAVENGER.get())) {
            assertTrue(allows(type, new BlockPos(530, 30, 0)), type + " on a floor in the mist");
            assertFalse(allows(type, new BlockPos(531, 30, 0)), type + " with no floor");
            assertFalse(allows(type, new BlockPos(530, 50, 0)), type + " on a floor above the mist");
        }
    }

    @Test
    void basinFloorSpawnerBringsVerminAndScavengersToTheMistSeasFloorOnly() {
        BlockPos basin = area(true, -512);
        BlockPos land = area(false, -512);
        floor(basin, 19, Blocks.STONE.defaultBlockState());
        floor(land, 19, Blocks.STONE.defaultBlockState());

        // A floor at the mist's top (y 44) is above the floor height the spawner takes.
        floor(basin, 43, Blocks.STONE.defaultBlockState());
        assertEquals(0, spawnedNear(basin, 45, 40));
        floor(basin, 43, Blocks.AIR.defaultBlockState());

        assertEquals(0, spawnedNear(land, 20, 40), "outside the mist seas");

        // Five vermin and two scavengers near the player are enough.
        List<Mob> present = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Mob mob = (i < 5 ? DraraRiaEntities.EMBER_VERMIN.get() : DraraRiaEntities.VERMIN_SCAVENGER.get()).create(LEVEL);
            mob.moveTo(basin.getX() + 3 * i + 0.5, 20, basin.getZ() + 8.5, 0, 0);
            mob.addEffect(new MobEffectInstance(DraraRiaEffects.FOG_RESISTANCE, MobEffectInstance.INFINITE_DURATION));
            LEVEL.addFreshEntity(mob);
            present.add(mob);
        }
        assertEquals(7, spawnedNear(basin, 20, 40));
        present.forEach(Mob::discard);

        PLAYER.moveTo(basin.getX() + 0.5, 20, basin.getZ() + 0.5, 0, 0);
        List<EmberVermin> vermin = List.of();
        List<VerminScavenger> scavengers = List.of();
        // A scavenger comes one cycle in 18: 300 cycles miss it with odds of (17/18)^300, about 3 * 10^-8.
        for (int cycle = 0; cycle < 300 && (vermin.isEmpty() || scavengers.isEmpty()); cycle++) {
            TestGame.tick(200);
            vermin = LEVEL.getEntitiesOfClass(EmberVermin.class, new AABB(basin).inflate(48));
            scavengers = LEVEL.getEntitiesOfClass(VerminScavenger.class, new AABB(basin).inflate(48));
        }
        assertFalse(vermin.isEmpty(), "no vermin");
        assertFalse(scavengers.isEmpty(), "no scavenger");
        for (Mob mob : List.<Mob>of(vermin.get(0), scavengers.get(0))) {
            assertEquals(20, mob.getY(), 1e-9, "stands on the floor");
            assertTrue(LEVEL.getBiome(mob.blockPosition()).is(OreInfestation.MIST_SEAS));
        }
    }

    @Test
    void phantomsSpawnInTheMistOverTheBasin() {
        BlockPos basin = area(true, 512);
        PLAYER.moveTo(basin.getX() + 0.5, 40, basin.getZ() + 0.5, 0, 0);
        List<Phantom> phantoms = List.of();
        // One try in 30 per check, a check every 200 ticks: 600 checks miss it with odds of (29/30)^600, about 10^-9.
        for (int cycle = 0; cycle < 600 && phantoms.isEmpty(); cycle++) {
            TestGame.tick(200);
            phantoms = LEVEL.getEntitiesOfClass(Phantom.class, new AABB(basin).inflate(64));
        }
        assertEquals(1, phantoms.size());
        Phantom phantom = phantoms.get(0);
        assertTrue(phantom.getY() >= 36 && phantom.getY() < 44, "at y " + phantom.getY());
        assertTrue(MistFog.isBasinColumn(LEVEL, phantom.getBlockX(), phantom.getBlockZ()));
    }

    private static boolean allows(EntityType<?> type, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(type, LEVEL, MobSpawnType.NATURAL, pos, LEVEL.getRandom());
    }

    /** Puts the player over the area at y and runs spawn cycles; returns the vermin and scavengers then near it. */
    private static int spawnedNear(BlockPos center, int y, int cycles) {
        PLAYER.moveTo(center.getX() + 0.5, y, center.getZ() + 0.5, 0, 0);
        TestGame.tick(200 * cycles);
        AABB near = new AABB(center).inflate(48);
        return LEVEL.getEntitiesOfClass(EmberVermin.class, near).size()
                + LEVEL.getEntitiesOfClass(VerminScavenger.class, near).size();
    }

    /** Fills the 64 by 64 square around center at height y. */
    private static void floor(BlockPos center, int y, BlockState state) {
        for (int x = -32; x < 32; x++) {
            for (int z = -32; z < 32; z++) {
                LEVEL.setBlockAndUpdate(new BlockPos(center.getX() + x, y, center.getZ() + z), state);
            }
        }
    }

    /** The centre of a 64 by 64 square, along cz, whose columns all are (or none is) in the mist seas, floor and basin alike. */
    private static BlockPos area(boolean mistSeas, int cz) {
        for (int cx = -4096; cx < 4096; cx += 64) {
            boolean all = true;
            for (int x = -32; x < 32 && all; x += 4) {
                for (int z = -32; z < 32 && all; z += 4) {
                    all = LEVEL.getBiome(new BlockPos(cx + x, 20, cz + z)).is(OreInfestation.MIST_SEAS) == mistSeas
                            && MistFog.isBasinColumn(LEVEL, cx + x, cz + z) == mistSeas;
                }
            }
            if (all) {
                return new BlockPos(cx, 20, cz);
            }
        }
        return fail("no such square along z " + cz);
    }
}

/*
 * These tests drive the mod's creatures, acid droplets and boats on the ticking TestGame server,
 * then check health, position, targets, fire, drops and the GeckoLib attack animation. Every scene
 * gets its own stretch of x along z 0 so scenes do not reach each other, and each test discards
 * what it spawned. The y values follow the tests' own assertions: y 30 and 40 count as inside the
 * mist, and y 50 and above count as outside it. Helpers do the shared work: one places a mob on a
 * stone block, one finds hash-infested ore, one round-trips an entity through its saved tag, and
 * one sets a narwhal's horn through that tag.
 */
package com.drararia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaEffects;
import com.drararia.item.DraraRiaItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoEntity;

/** The creatures' jobs on a ticking server: their attacks, infested ore, sunburn, phantoms in the mist, the scavenger, the Mist Warden, the ghost narwhal (horn, feeding, taming, steering, bucking), acid droplets, niobium boats, saves. */
class CreatureJobsTest {
    /**
     * This level and the player below are shared with the other test classes that use TestGame, so
     * anything left behind here carries over to them.
     */
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    /**
     * Runs before every test and resets what earlier tests change on the shared player: its
     * vehicle, held item, game mode, position and health.
     */
    @BeforeEach
    void playerOutOfTheWay() {
        // High above the mist, far from every scene: nothing here pulls, targets or fogs the player.
        PLAYER.stopRiding();
        // Clears any lichen left in hand by the feeding test, which would otherwise change later
        // interactions with a narwhal.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Undoes the creative mode that the ore and warden tests switch to.
        PLAYER.setGameMode(GameType.SURVIVAL);
        PLAYER.moveTo(0.5, 200, 0.5, 0, 0);
        PLAYER.setHealth(PLAYER.getMaxHealth());
        // Clears the hurt cooldown left by earlier hits, so the first blow in the next test does
        // damage.
        PLAYER.invulnerableTime = 0;
    }

    @Test
    void aPursuerFliesAtItsTargetAndBitesIt() {
        // The pursuer stands 6 blocks east of the player, at y 30 in the mist.
        FungalPursuer pursuer = targetingThePlayer(DraraRiaEntities.FUNGAL_PURSUER.get(), 6);
        TestGame.tick(60);
        assertTrue(pursuer.distanceTo(PLAYER) < 2, "still " + pursuer.distanceTo(PLAYER) + " blocks away");
        // The lunge plays only when doHurtTarget lands; a bite deals the pursuer's 3 attack damage.
        assertEquals("lunge", attack(pursuer));
        // Health starts at the player's full 20, and one bite of 3 leaves at most 17.
        assertTrue(PLAYER.getHealth() <= 17, "health " + PLAYER.getHealth());
        pursuer.discard();
    }

    @Test
    void aStalkerChargesThenBlastsItsTargetAway() {
        // The stalker starts 8 blocks east, so a blast pushes the player toward -x.
        MucusStalker stalker = targetingThePlayer(DraraRiaEntities.MUCUS_STALKER.get(), 8);
        TestGame.tick(30);
        // The charge has begun with the blast animation; the boom waits for the 45-tick charge.
        assertEquals("blast", attack(stalker));
        // After 30 ticks the player is still at the reset x of 0.5, which shows the blast has not
        // fired yet.
        assertEquals(0.5, PLAYER.getX(), 1e-9);
        // The test has now run 70 ticks, which is past the 45-tick charge.
        TestGame.tick(40);
        // The boom hurt the player and, having landed, pushed them away from the stalker (-x).
        assertTrue(PLAYER.getHealth() < 20, "health " + PLAYER.getHealth());
        // The player has moved from 0.5 to below -3, which is more than 3.5 blocks of knockback.
        assertTrue(PLAYER.getX() < -3, "player at x " + PLAYER.getX());
        stalker.discard();
    }

    @Test
    void aCalmVerminLeavesThePlayerAloneUntilAngered() {
        // The player stands about one block from the vermin inside the mist. Thirty ticks of no
        // target then shows that closeness alone does not provoke it.
        PLAYER.moveTo(100.5, 30, 0.5, 0, 0);
        EmberVermin vermin = spawn(DraraRiaEntities.EMBER_VERMIN.get(), 101, 30);
        TestGame.tick(30);
        assertEquals(null, vermin.getTarget());
        vermin.spawnAnger();
        // Target search is random (one check in five, every other tick): 200 ticks miss it with odds of 0.8^100.
        for (int i = 0; i < 200 && vermin.getTarget() == null; i++) {
            TestGame.tick(1);
        }
        // The loop stops at the first tick on which a target is set, so the player must be that
        // target.
        assertSame(PLAYER, vermin.getTarget());
        vermin.discard();
    }

    @Test
    void breakingAnInfestedOreReleasesAVerminThatBitesTheBreakerButCreativeMiningNone() {
        // The search starts at x 6000, and the second ore below searches from 8192, so the two
        // breaks happen at different positions.
        BlockPos ore = infestedOre(6000);
        // The player stands one block east of the ore, inside the one-block inflated box that the
        // release is searched in.
        PLAYER.moveTo(ore.getX() + 1.5, ore.getY(), ore.getZ() + 0.5, 0, 0);
        // destroyBlock returns true only when the block was actually broken.
        assertTrue(PLAYER.gameMode.destroyBlock(ore));
        List<EmberVermin> vermin = LEVEL.getEntitiesOfClass(EmberVermin.class, new AABB(ore).inflate(1));
        assertEquals(1, vermin.size());
        assertSame(PLAYER, vermin.get(0).getTarget());
        assertTrue(vermin.get(0).isAngry());
        // Forty ticks gives the angry vermin time to reach the player and bite.
        TestGame.tick(40);
        // The bite plays only when doHurtTarget hurt the player.
        assertEquals("bite", attack(vermin.get(0)));
        vermin.get(0).discard();

        BlockPos another = infestedOre(8192);
        PLAYER.setGameMode(GameType.CREATIVE);
        assertTrue(PLAYER.gameMode.destroyBlock(another));
        // Breaking the ore in creative mode releases no vermin.
        assertTrue(LEVEL.getEntitiesOfClass(EmberVermin.class, new AABB(another).inflate(1)).isEmpty());
    }

    @Test
    void creaturesBurnInDaylightAboveTheMistOnly() {
        // Starting early in the day keeps the sun up for all 600 ticks below.
        tickUntilDay(true);
        List<Mob> open = new ArrayList<>();
        for (EntityType<? extends Mob> type : List.of(DraraRiaEntities.EMBER_VERMIN.get(), DraraRiaEntities.VERMIN_SCAVENGER.get(),
                DraraRiaEntities.FUNGAL_PURSUER.get(), DraraRiaEntities.MIST_WARDEN.get())) {
            // The four mobs stand 10 blocks apart, at x 1000, 1010, 1020 and 1030, all at y 120 in
            // open sky.
            open.add(spawn(type, 1000 + 10 * open.size(), 120));
        }
        Mob inMist = spawn(DraraRiaEntities.VERMIN_SCAVENGER.get(), 1100, 30);
        // The roofed scavenger stands at y 120 under the stone placed at y 125, which blocks its
        // sky.
        Mob roofed = spawn(DraraRiaEntities.VERMIN_SCAVENGER.get(), 1110, 120);
        LEVEL.setBlockAndUpdate(new BlockPos(1110, 125, 0), Blocks.STONE.defaultBlockState());

        // Bright sky lights one try in 25 a tick (600 ticks miss one of the four with odds of 4 * 0.96^600, about 10^-10);
        // a fire lasts 8 seconds, so note each mob that ever burned.
        Set<Mob> burned = new HashSet<>();
        for (int i = 0; i < 600; i++) {
            TestGame.tick(1);
            List.of(open, List.of(inMist, roofed)).forEach(mobs -> mobs.stream().filter(Entity::isOnFire).forEach(burned::add));
        }
        assertTrue(burned.containsAll(open), "all in the sun burned: " + burned);
        // Index 3 is the Mist Warden, the fourth type in the list.
        assertTrue(open.get(3).getHealth() < open.get(3).getMaxHealth(), "the burning harms even the fire-proof warden");
        assertFalse(burned.contains(inMist), "in the mist");
        assertFalse(burned.contains(roofed), "under a roof");

        // Moves on to the first quarter of night, then gives a new scavenger 300 ticks in the
        // open.
        tickUntilDay(false);
        Mob atNight = spawn(DraraRiaEntities.VERMIN_SCAVENGER.get(), 1120, 120);
        TestGame.tick(300);
        assertFalse(atNight.isOnFire(), "at night");
        List.of(inMist, roofed, atNight).forEach(Entity::discard);
        open.forEach(Entity::discard);
    }

    @Test
    void aBurningPhantomIsPutOutInTheMistOnly() {
        // One phantom is at y 40 in the mist and the other at y 60 above it, and both are set
        // alight for 100 ticks.
        Phantom inMist = spawn(EntityType.PHANTOM, 1200, 40);
        Phantom above = spawn(EntityType.PHANTOM, 1210, 60);
        inMist.setRemainingFireTicks(100);
        above.setRemainingFireTicks(100);
        // A single tick is enough for the mist to put out the lower phantom, while the upper one
        // keeps burning.
        TestGame.tick(1);
        assertFalse(inMist.isOnFire());
        assertTrue(above.isOnFire());
        inMist.discard();
        above.discard();
    }

    @Test
    void scavengerRapsAnInfestedOreUntilItsVerminPopsOut() {
        BlockPos ore = infestedOre(64);
        // The scavenger starts two blocks east of the ore, at the ore's height.
        VerminScavenger crab = spawn(DraraRiaEntities.VERMIN_SCAVENGER.get(), ore.getX() + 2, ore.getY());
        crab.addEffect(new MobEffectInstance(DraraRiaEffects.FOG_RESISTANCE, MobEffectInstance.INFINITE_DURATION));
        List<EmberVermin> vermin = List.of();
        // It looks for ore one check in 20, every other tick (missed for 800 ticks with odds of 0.95^379); three raps 14
        // ticks apart then pop it.
        for (int i = 0; i < 800 && vermin.isEmpty(); i++) {
            TestGame.tick(1);
            vermin = LEVEL.getEntitiesOfClass(EmberVermin.class, new AABB(ore).inflate(1));
        }
        assertEquals(1, vermin.size());
        // The scavenger's target is the vermin it released, not the player.
        assertSame(vermin.get(0), crab.getTarget());
        assertTrue(vermin.get(0).isAngry());
        // The ore is marked as popped in the level while the iron ore block itself remains.
        assertTrue(OreInfestation.isPopped(LEVEL, ore));
        assertTrue(LEVEL.getBlockState(ore).is(Blocks.IRON_ORE), "the ore stays");
        crab.discard();
        vermin.get(0).discard();
    }

    @Test
    void scavengerLeavesAnUninfestedOreAlone() {
        // Starts one block east of an infested ore and walks east past every position the hash
        // marks as infested.
        BlockPos ore = new BlockPos(infestedOre(2048).getX() + 1, 20, 0);
        while (OreInfestation.hashInfested(LEVEL, ore)) {
            ore = ore.east();
        }
        LEVEL.setBlockAndUpdate(ore, Blocks.IRON_ORE.defaultBlockState());
        // If the walk did not move, the block to the west is the infested iron ore that
        // infestedOre placed, and removing it leaves only the uninfested ore to find.
        LEVEL.setBlockAndUpdate(ore.west(), Blocks.AIR.defaultBlockState());
        VerminScavenger crab = spawn(DraraRiaEntities.VERMIN_SCAVENGER.get(), ore.getX() + 2, ore.getY());
        boolean dug = false;
        for (int i = 0; i < 600; i++) {
            TestGame.tick(1);
            // OR-ing the flag every tick catches any dig, even a short one.
            dug |= crab.isDigging();
        }
        assertFalse(dug);
        assertTrue(LEVEL.getEntitiesOfClass(EmberVermin.class, new AABB(ore).inflate(2)).isEmpty());
        crab.discard();
    }

    @Test
    void scavengerCrushesAVerminAndIgnoresTheNearbyPlayer() {
        VerminScavenger crab = spawn(DraraRiaEntities.VERMIN_SCAVENGER.get(), 1300, 30);
        EmberVermin vermin = spawn(DraraRiaEntities.EMBER_VERMIN.get(), 1302, 30);
        // The player stands 2 blocks west of the scavenger and the vermin 2 blocks east, so both
        // are within its reach.
        PLAYER.moveTo(1298.5, 30, 0.5, 0, 0);
        for (int i = 0; i < 200 && vermin.isAlive(); i++) {
            TestGame.tick(1);
            // The player is checked on every tick, so the scavenger never targets the player, even
            // for a moment.
            assertNotEquals(PLAYER, crab.getTarget());
        }
        // The crab's 9 attack damage crushes the 8-health vermin in one blow.
        assertFalse(vermin.isAlive());
        assertEquals("crush", attack(crab));
        crab.discard();
    }

    @Test
    void wardenPullsASurvivalPlayerAtRangeButNotACreativeOne() {
        // The player stands 10 blocks east of the warden, at range.
        MistWarden warden = spawn(DraraRiaEntities.MIST_WARDEN.get(), 1400, 30);
        PLAYER.moveTo(1410.5, 30, 0.5, 0, 0);
        // Zero velocity means any speed toward -x must come from the pull.
        PLAYER.setDeltaMovement(Vec3.ZERO);
        // The first pull comes after 110 ticks.
        TestGame.tick(111);
        // The pull shows either as a westward speed above 0.5 or as the player already having
        // moved west of 1410.
        assertTrue(PLAYER.getDeltaMovement().x < -0.5 || PLAYER.getX() < 1410, "pulled toward the warden");

        PLAYER.setGameMode(GameType.CREATIVE);
        PLAYER.moveTo(1410.5, 30, 0.5, 0, 0);
        PLAYER.setDeltaMovement(Vec3.ZERO);
        // The same 111 ticks are run in creative mode, and the velocity and x must stay exactly as
        // set.
        TestGame.tick(111);
        assertEquals(Vec3.ZERO, PLAYER.getDeltaMovement());
        assertEquals(1410.5, PLAYER.getX(), 1e-9);
        warden.discard();
    }

    @Test
    void wardenShrugsOffItsNamedDamageAndDropsAGlowingRoseOnDeath() {
        MistWarden warden = spawn(DraraRiaEntities.MIST_WARDEN.get(), 1450, 30);
        float health = warden.getHealth();
        for (ResourceKey<DamageType> type : List.of(DamageTypes.IN_FIRE, DamageTypes.MAGIC, DamageTypes.WITHER, DamageTypes.LAVA, DamageTypes.WITHER_SKULL)) {
            // Each of the five damage types, at 10 damage, must be refused, and hurt returns false
            // when it is.
            assertFalse(warden.hurt(source(type), 10), type.location().toString());
        }
        assertEquals(health, warden.getHealth());
        // addEffect returns false, so poison is refused as well.
        assertFalse(warden.addEffect(new MobEffectInstance(MobEffects.POISON, 100)));

        // Generic damage of the full health plus one kills the warden in a single hit.
        assertTrue(warden.hurt(source(DamageTypes.GENERIC), health + 1));
        // Only Mist Rose item entities within 2 blocks of the warden are counted.
        List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, warden.getBoundingBox().inflate(2),
                drop -> drop.getItem().is(DraraRiaItems.MIST_ROSE.get()));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).hasGlowingTag());
        drops.get(0).discard();
    }

    @Test
    void wardenWithATargetSummonsHalfHealthMinionsUnlessSixAreNearAndTheMistKeepsThemOnThePlayer() {
        MistWarden lone = spawn(DraraRiaEntities.MIST_WARDEN.get(), 1500, 30);
        // The crowded warden at x 1600 has six pursuers placed at x 1596 to 1606, all inside the
        // 24-block box that minionsNear searches.
        MistWarden crowded = spawn(DraraRiaEntities.MIST_WARDEN.get(), 1600, 30);
        List<Mob> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            six.add(spawn(DraraRiaEntities.FUNGAL_PURSUER.get(), 1596 + 2 * i, 25));
        }
        lone.setTarget(PLAYER);
        crowded.setTarget(PLAYER);
        // The first summon comes after 160 ticks.
        List<Mob> minions = List.of();
        // The loop runs at most 200 ticks and stops once the lone warden has minions.
        for (int i = 0; i < 200 && minions.isEmpty(); i++) {
            heldBesideTheWarden(1);
            minions = minionsNear(lone);
        }
        assertTrue(minions.size() == 2 || minions.size() == 3, minions.size() + " minions");
        for (Mob minion : minions) {
            // A fresh mob of the same type gives the type's full max health. A minion must have
            // half of that, but never less than 4: a full 20 gives 10, and a full 6 gives 4.
            float full = ((Mob) minion.getType().create(LEVEL)).getMaxHealth();
            assertEquals(Math.max(4, full / 2), minion.getMaxHealth(), 1e-6, minion.getType().toString());
        }
        // The crowded warden still has exactly the six pursuers that were placed, so it summoned
        // none.
        assertEquals(6, minionsNear(crowded).size());

        // The mist's own (drararia:fog_immune) take no fog damage and leave each other alone: the minions keep the player.
        heldBesideTheWarden(200);
        for (Mob minion : minions) assertSame(PLAYER, minion.getTarget(), minion.getType().toString());
        // The six pursuers have sat in the mist at y 25 for more than 200 ticks and are still at
        // full health.
        for (Mob pursuer : six) assertEquals(pursuer.getMaxHealth(), pursuer.getHealth(), "no fog damage on a mist dweller");
        minions.forEach(Entity::discard);
        six.forEach(Entity::discard);
        lone.discard();
        crowded.discard();
    }

    /** Ticks with the player held alive 8 blocks from the lone warden, so only the minions' own choice can change their target. */
    private static void heldBesideTheWarden(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The player is moved back every tick, so pulls and knockback cannot carry it away.
            // Position 1508.5 is 8 blocks from the lone warden at 1500.5.
            PLAYER.moveTo(1508.5, 30, 0.5, 0, 0);
            // Refilling health every tick keeps the player alive, so it stays a valid target for
            // the minions.
            PLAYER.setHealth(PLAYER.getMaxHealth());
            TestGame.tick(1);
        }
    }

    @Test
    void acidDropletHurtsWhomItHitsUnlessAcidResistant() {
        LEVEL.setBlockAndUpdate(new BlockPos(1700, 119, 0), Blocks.STONE.defaultBlockState());
        EmberVermin bare = spawn(DraraRiaEntities.EMBER_VERMIN.get(), 1700, 120);
        EmberVermin resistant = spawn(DraraRiaEntities.EMBER_VERMIN.get(), 1701, 120);
        resistant.addEffect(new MobEffectInstance(DraraRiaEffects.ACID_RESISTANCE, 200));
        // The droplet starts above the unprotected vermin at x 1700, and the resistant one stands
        // a block east.
        LEVEL.addFreshEntity(new AcidDropletEntity(LEVEL, 1700.5, 121.5, 0.5));
        TestGame.tick(10);
        // One heart of dissolution.
        assertEquals(bare.getMaxHealth() - 2, bare.getHealth(), 1e-6);
        // The resistant vermin ends at exactly full health.
        assertEquals(resistant.getMaxHealth(), resistant.getHealth(), 1e-6);
        bare.discard();
        resistant.discard();
    }

    @Test
    void acidDissolvesSomeDirtButNoStone() {
        int dirtLeft = 0;
        for (int i = 0; i < 100; i++) {
            // Blocks go at every second x from 1800 to 1998, with dirt along z 0 and stone along z
            // 10. Each block has a droplet one block above it.
            LEVEL.setBlockAndUpdate(new BlockPos(1800 + 2 * i, 119, 0), Blocks.DIRT.defaultBlockState());
            LEVEL.setBlockAndUpdate(new BlockPos(1800 + 2 * i, 119, 10), Blocks.STONE.defaultBlockState());
            LEVEL.addFreshEntity(new AcidDropletEntity(LEVEL, 1800.5 + 2 * i, 120.5, 0.5));
            LEVEL.addFreshEntity(new AcidDropletEntity(LEVEL, 1800.5 + 2 * i, 120.5, 10.5));
        }
        TestGame.tick(10);
        for (int i = 0; i < 100; i++) {
            // Every stone block must survive its droplet.
            assertTrue(LEVEL.getBlockState(new BlockPos(1800 + 2 * i, 119, 10)).is(Blocks.STONE));
            dirtLeft += LEVEL.getBlockState(new BlockPos(1800 + 2 * i, 119, 0)).is(Blocks.DIRT) ? 1 : 0;
        }
        // Each hit dissolves soft blocks with a chance of 15 in 100: about 15 of 100 (none at all once in 10^7 runs).
        assertTrue(dirtLeft < 100 && dirtLeft > 60, dirtLeft + " of 100 dirt left");
        // The box spans all 200 drop points, so no droplet may remain after bursting.
        assertTrue(LEVEL.getEntitiesOfClass(AcidDropletEntity.class, new AABB(1790, 110, -5, 2010, 130, 15)).isEmpty(), "burst");
    }

    @Test
    void acidDropletEndsInTheMistAndAtTheEndOfItsLifetime() {
        // The droplet at y 30 starts inside the mist and must be gone after one tick.
        AcidDropletEntity inMist = new AcidDropletEntity(LEVEL, 1950.5, 30, 0.5);
        AcidDropletEntity hovering = new AcidDropletEntity(LEVEL, 1960.5, 150, 0.5);
        // With no gravity and no motion, this droplet can only end by its lifetime.
        hovering.setNoGravity(true);
        hovering.setDeltaMovement(Vec3.ZERO);
        LEVEL.addFreshEntity(inMist);
        LEVEL.addFreshEntity(hovering);
        TestGame.tick(1);
        assertTrue(inMist.isRemoved());
        TestGame.tick(390);
        assertFalse(hovering.isRemoved());
        TestGame.tick(20);
        // The droplet is still present after 391 ticks and gone by 411, so its lifetime ends in
        // that window.
        assertTrue(hovering.isRemoved());
    }

    @Test
    void niobiumBoatsFloatOnTheMistSurfaceNotAboveIt() {
        for (EntityType<? extends Boat> type : List.of(DraraRiaEntities.NIOBIUM_BOAT.get(), DraraRiaEntities.NIOBIUM_CHEST_BOAT.get())) {
            // The boat helper puts each boat at x 1900 plus its height, 1943 and 1950, which keeps
            // the two boats apart.
            Boat onMist = boat(type, 43.5);
            Boat above = boat(type, 50);
            TestGame.tick(1);
            // On the mist the boat is pushed upward and its fall distance is cleared.
            assertTrue(onMist.getDeltaMovement().y > 0, type + " lifted: " + onMist.getDeltaMovement());
            assertEquals(0, onMist.fallDistance, type.toString());
            // Above the mist, after one tick the boat keeps exactly the downward speed and fall
            // distance that the boat helper gave it.
            assertEquals(-0.1, above.getDeltaMovement().y, 1e-9, type.toString());
            assertEquals(5, above.fallDistance, type.toString());
            onMist.discard();
            above.discard();
        }
    }

    @Test
    void theChestBoatVerminAndNarwhalKeepTheirStateThroughSaveAndLoad() {
        NiobiumChestBoat boat = DraraRiaEntities.NIOBIUM_CHEST_BOAT.get().create(LEVEL);
        // Slots 0 and 26 are the first and last of the 27 checked below.
        boat.setItem(0, new ItemStack(Items.AMETHYST_SHARD, 3));
        boat.setItem(26, new ItemStack(DraraRiaItems.EMBER_LICHEN.get()));
        NiobiumChestBoat loadedBoat = reload(boat);
        assertEquals(27, loadedBoat.getContainerSize());
        assertEquals(3, loadedBoat.getItem(0).getCount());
        assertTrue(loadedBoat.getItem(0).is(Items.AMETHYST_SHARD));
        assertTrue(loadedBoat.getItem(26).is(DraraRiaItems.EMBER_LICHEN.get()));

        EmberVermin angry = DraraRiaEntities.EMBER_VERMIN.get().create(LEVEL);
        angry.spawnAnger();
        assertTrue(reload(angry).isAngry());
        // A fresh vermin reloads as not angry, so the angry flag comes from the save and is not a
        // default.
        assertFalse(reload(DraraRiaEntities.EMBER_VERMIN.get().create(LEVEL)).isAngry());

        GhostNarwhal narwhal = narwhal(3600, 30, GhostNarwhal.HORN_MAX);
        CompoundTag tag = narwhal.saveWithoutId(new CompoundTag());
        // Taming and the owner are written into the saved tag under the keys Tamed and Owner, then
        // loaded back in.
        tag.putBoolean("Tamed", true);
        tag.putUUID("Owner", PLAYER.getUUID());
        narwhal.load(tag);
        // Five ticks at y 30 in the mist drain the horn by 5, and the reload must keep that value.
        TestGame.tick(5);
        GhostNarwhal loaded = reload(narwhal);
        assertEquals(GhostNarwhal.HORN_MAX - 5, loaded.getHorn(), "five ticks of mist drained the horn");
        assertTrue(loaded.isTamed());
        assertTrue(loaded.isOwnedBy(PLAYER));
        GhostNarwhal wild = reload(DraraRiaEntities.GHOST_NARWHAL.get().create(LEVEL));
        assertFalse(wild.isTamed());
        assertFalse(wild.isOwnedBy(PLAYER));
        narwhal.discard();
    }

    /** A new mob x blocks east of the player in the mist, the player its target. */
    private static <T extends Mob> T targetingThePlayer(EntityType<T> type, int x) {
        PLAYER.moveTo(0.5, 30, 0.5, 0, 0);
        T mob = spawn(type, x, 30);
        // The target is set directly, so the test does not depend on the mob's own target search.
        mob.setTarget(PLAYER);
        return mob;
    }

    /** The attack animation the mob's controller last triggered (each plays only when its attack landed). */
    private static <T extends Entity & GeoEntity> String attack(T mob) {
        // Looks up the GeckoLib manager by entity id and reads the name last triggered on the
        // controller registered as "attack".
        return mob.getAnimatableInstanceCache().getManagerForId(mob.getId()).getAnimationControllers().get("attack").getTriggeredAnimationName();
    }

    /** Places an iron ore at the first position from x along z 0, y 20 that is in the Mist Seas and hash-infested. */
    private static BlockPos infestedOre(int fromX) {
        // Scans at most 4096 positions east of fromX.
        for (int x = fromX; x < fromX + 4096; x++) {
            BlockPos pos = new BlockPos(x, 20, 0);
            if (LEVEL.getBiome(pos).is(OreInfestation.MIST_SEAS) && OreInfestation.hashInfested(LEVEL, pos)) {
                LEVEL.setBlockAndUpdate(pos, Blocks.IRON_ORE.defaultBlockState());
                return pos;
            }
        }
        // fail throws an AssertionFailedError, and its generic return type lets it stand in as
        // this method's return value.
        return fail("no infested Mist Seas position along z 0 from x " + fromX);
    }

    /** Saves the entity as the host does and loads the save into a new entity of its type. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> T reload(T entity) {
        CompoundTag tag = entity.saveWithoutId(new CompoundTag());
        // The unchecked cast holds because create builds an entity of the same EntityType as the
        // saved one.
        T loaded = (T) entity.getType().create(LEVEL);
        loaded.load(tag);
        return loaded;
    }

    private static Boat boat(EntityType<? extends Boat> type, double y) {
        // The boat's x is derived from its height, so boats at different heights do not overlap.
        Boat boat = spawn(type, 1900 + (int) y, 0);
        boat.moveTo(boat.getX(), y, boat.getZ(), 0, 0);
        // A falling speed of -0.1 and a fall distance of 5 are the values the boat test checks
        // against.
        boat.setDeltaMovement(0, -0.1, 0);
        boat.fallDistance = 5;
        return boat;
    }

    private static List<Mob> minionsNear(MistWarden warden) {
        // Counts every pursuer and stalker within 24 blocks of the warden's box, whether or not
        // that warden summoned it.
        return LEVEL.getEntitiesOfClass(Mob.class, warden.getBoundingBox().inflate(24),
                mob -> mob instanceof FungalPursuer || mob instanceof MucusStalker);
    }

    private static DamageSource source(ResourceKey<DamageType> type) {
        // Builds a DamageSource from the level's damage-type registry, with no attacker.
        return new DamageSource(LEVEL.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(type));
    }

    /** Adds a new entity standing on a stone block (which also makes its chunk, so that the level answers sky and light there). */
    private static <T extends Entity> T spawn(EntityType<T> type, int x, int y) {
        // The stone goes one block below the mob's feet, at z 0 like every scene here.
        LEVEL.setBlockAndUpdate(new BlockPos(x, y - 1, 0), Blocks.STONE.defaultBlockState());
        T entity = type.create(LEVEL);
        entity.moveTo(x + 0.5, y, 0.5, 0, 0);
        LEVEL.addFreshEntity(entity);
        return entity;
    }

    /** Ticks on to the first quarter of the next day (or night), so that it lasts through a test. */
    private static void tickUntilDay(boolean day) {
        // Steps 100 ticks at a time until the day or night matches and the time within its
        // 12000-tick half is at most 3000. For example, a day time of 24100 is day and 100 into
        // the half, so it stops there.
        while (LEVEL.isDay() != day || Math.floorMod(LEVEL.getDayTime(), 12000L) > 3000) {
            TestGame.tick(100);
        }
    }

    @Test
    void hornWardsNearbyPlayersAndDrainsInTheMistRechargesAboveIt() {
        // An empty horn wards nobody.
        GhostNarwhal empty = narwhal(3000, 120, 0);
        PLAYER.moveTo(3002.5, 120, 0.5, 0, 0);
        TestGame.tick(1);
        assertFalse(PLAYER.hasEffect(DraraRiaEffects.FOG_RESISTANCE));
        empty.discard();

        GhostNarwhal inMist = narwhal(3100, 30, 1000);
        GhostNarwhal inSky = narwhal(3200, 120, 1000);
        // The player stands 2 blocks from the narwhal in the sky, inside its ward.
        PLAYER.moveTo(3202.5, 120, 0.5, 0, 0);
        // In clear sky the horn regains 2 charge every 9 ticks; in the mist it loses one a tick.
        TestGame.tick(9);
        // The sky narwhal goes from 1000 to 1002 after one 9-tick step, and the mist narwhal from
        // 1000 to 991 after 9 ticks of draining 1.
        assertEquals(1002, inSky.getHorn());
        assertEquals(991, inMist.getHorn());
        assertTrue(PLAYER.hasEffect(DraraRiaEffects.FOG_RESISTANCE));
        // The narwhal in the mist is warded by its own horn.
        assertTrue(inMist.hasEffect(DraraRiaEffects.FOG_RESISTANCE));
        inMist.discard();
        inSky.discard();
    }

    @Test
    void emberLichenGrowsABabyAndHealsAHurtTameOne() {
        GhostNarwhal baby = narwhal(3300, 120, GhostNarwhal.HORN_MAX);
        // An age of -24000 makes it a baby with 24000 ticks left to grow.
        baby.setAge(-24000);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DraraRiaItems.EMBER_LICHEN.get(), 2));
        assertTrue(baby.mobInteract(PLAYER, InteractionHand.MAIN_HAND).consumesAction());
        // A tenth of the time left: 1200 seconds of it, 120 seconds, 2400 ticks.
        assertEquals(-21600, baby.getAge());
        // One of the two lichen is used, and the second is kept for the tame narwhal below.
        assertEquals(1, PLAYER.getMainHandItem().getCount());

        GhostNarwhal tame = narwhal(3310, 120, GhostNarwhal.HORN_MAX);
        CompoundTag tag = tame.saveWithoutId(new CompoundTag());
        tag.putBoolean("Tamed", true);
        tame.load(tag);
        tame.setHealth(10);
        assertTrue(tame.mobInteract(PLAYER, InteractionHand.MAIN_HAND).consumesAction());
        // The lichen heals the tame narwhal from 10 to 14 health, which is 4 points.
        assertEquals(14, tame.getHealth());
        assertTrue(PLAYER.getMainHandItem().isEmpty());
        baby.discard();
        tame.discard();
    }

    @Test
    void riddenLongEnoughItIsTamedByItsRiderWhoThenSteersIt() {
        GhostNarwhal narwhal = narwhal(3400, 120, GhostNarwhal.HORN_MAX);
        PLAYER.moveTo(3400.5, 121, 0.5, 0, 0);
        // Interacting with an empty hand mounts the player.
        assertTrue(narwhal.mobInteract(PLAYER, InteractionHand.MAIN_HAND).consumesAction());
        assertSame(narwhal, PLAYER.getVehicle());

        // Before its first temper roll (once a second) it is wild: the rider's input does not steer it.
        double z = narwhal.getZ();
        steer(10);
        // Ten ticks of forward input move the wild narwhal less than 0.2 blocks along z.
        assertEquals(z, narwhal.getZ(), 0.2);

        // Gives up to 3000 ticks of riding for taming, and remounts after each buck.
        for (int i = 0; i < 3000 && !narwhal.isTamed(); i++) {
            if (!PLAYER.isPassenger()) {
                // Bucked off: climb back on.
                narwhal.mobInteract(PLAYER, InteractionHand.MAIN_HAND);
            }
            TestGame.tick(1);
        }
        assertTrue(narwhal.isTamed());
        assertTrue(narwhal.isOwnedBy(PLAYER));

        if (!PLAYER.isPassenger()) {
            narwhal.mobInteract(PLAYER, InteractionHand.MAIN_HAND);
        }
        z = narwhal.getZ();
        steer(10);
        // Once tamed, ten ticks of forward input move it more than 2 blocks along +z.
        assertTrue(narwhal.getZ() - z > 2, "flew " + (narwhal.getZ() - z) + " along the rider's look");
        narwhal.discard();
    }

    @Test
    void aPlayersHitThrowsTheRiderOff() {
        GhostNarwhal narwhal = narwhal(3500, 120, GhostNarwhal.HORN_MAX);
        narwhal.mobInteract(PLAYER, InteractionHand.MAIN_HAND);
        var types = LEVEL.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE);

        // Generic damage from no attacker hurts the narwhal, but the rider stays seated.
        assertTrue(narwhal.hurt(new DamageSource(types.getHolderOrThrow(DamageTypes.GENERIC)), 1));
        assertSame(narwhal, PLAYER.getVehicle(), "other damage leaves the rider seated");
        // Past the hurt cooldown; a temper roll meanwhile may have bucked the rider.
        TestGame.tick(20);
        if (!PLAYER.isPassenger()) {
            narwhal.mobInteract(PLAYER, InteractionHand.MAIN_HAND);
        }
        // A player attack with the player as its source unseats the rider.
        assertTrue(narwhal.hurt(new DamageSource(types.getHolderOrThrow(DamageTypes.PLAYER_ATTACK), PLAYER), 1));
        assertFalse(PLAYER.isPassenger());
        assertFalse(narwhal.isVehicle());
        narwhal.discard();
    }

    /** Holds forward while looking along +z, for the given ticks. */
    private static void steer(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // A yaw of 0 faces +z and a pitch of 0 is level. Together with the forward input zza,
            // all three are set again on every tick.
            PLAYER.setYRot(0);
            PLAYER.setXRot(0);
            PLAYER.zza = 1;
            TestGame.tick(1);
        }
    }

    /** A narwhal in the level at x, y with the given horn charge (set through its saved state). */
    private static GhostNarwhal narwhal(int x, int y, int horn) {
        GhostNarwhal narwhal = DraraRiaEntities.GHOST_NARWHAL.get().create(LEVEL);
        narwhal.moveTo(x + 0.5, y, 0.5, 0, 0);
        CompoundTag tag = narwhal.saveWithoutId(new CompoundTag());
        // The horn charge is written through the saved Horn key and loaded before the narwhal
        // enters the level.
        tag.putInt("Horn", horn);
        narwhal.load(tag);
        LEVEL.addFreshEntity(narwhal);
        return narwhal;
    }
}

/*
 * Tests of the Limitless encounter on the shared TestGame server, driven only by ticking and by
 * player-sourced damage. Before each test, freshAbyss discards every non-player entity, loads the
 * chunks around the arena, gives both players a purified rose and full health, and puts Steve deep
 * at y -420 with Alex high at y 100. The helpers build on each other: raise waits for the tendril
 * under Steve, arrive strikes its first joint and waits out the meteor and the Figment's rising,
 * and openTethers beats the Figment to 700 and collects the tethers. tickUntil stops early once
 * its condition holds but never fails on its own, so every wait is followed by an assertion. The
 * last test checks TendrilPath's geometry without ticking.
 */
package com.drararia.entity.limitless;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.entity.DraraRiaEntities;
import com.drararia.entity.limitless.FigmentOfTheLimitless.Move;
import com.drararia.fog.AbyssAdvancements;
import com.drararia.fog.AbyssHandler;
import com.drararia.item.DraraRiaItems;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Limitless as the server runs it: a player deep in the abyss, the tendril (its joints along its path), the meteor and the Figment's fight. */
class LimitlessTest {
    /**
     * Both players are static and shared through TestGame, so their position, inventory and
     * advancements carry over between tests unless freshAbyss resets them.
     */
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer STEVE = TestGame.PLAYER;
    /** A second player, kept out of the way unless a test places him. */
    private static final ServerPlayer ALEX = TestGame.SERVER.join("Alex");
    /**
     * Half-block values put the players at the centre of block column 100, 100, in chunk 6, 6,
     * inside the loaded range; the watcher test expects the tendril at exactly this x and z.
     */
    private static final double X = 100.5;
    private static final double Z = 100.5;

    /**
     * Runs before every test.
     */
    @BeforeEach
    void freshAbyss() {
        // Nothing of an earlier test's fight is left; the chunks around the arena are loaded, as around a player.
        for (Entity left : LEVEL.getEntities((Entity) null, new AABB(-1e6, -1e4, -1e6, 1e6, 1e4, 1e6),
                e -> !(e instanceof Player))) {
            // The filter excludes players, so Steve and Alex stay while tendrils, meteors,
            // Figments and tethers from earlier tests are discarded.
            left.discard();
        }
        // Chunks 0 to 12 on each axis cover blocks 0 to 207, which holds column 100 and the area
        // around it.
        for (int cx = 0; cx <= 12; cx++) {
            for (int cz = 0; cz <= 12; cz++) {
                LEVEL.getChunk(cx, cz);
            }
        }
        // Both carry a purified rose, as a player down there must: the abyss spares them and counts them in.
        for (ServerPlayer player : List.of(STEVE, ALEX)) {
            // The rose is added only when missing, so roses don't pile up across tests.
            if (!AbyssHandler.carriesRose(player)) {
                player.getInventory().add(new ItemStack(DraraRiaItems.PURIFIED_ROSE.get()));
            }
            // Health is reset because earlier tests leave Steve at half or a quarter of his
            // health.
            player.setHealth(player.getMaxHealth());
        }
        ALEX.moveTo(X, 100, Z, 0, 0);
        // Pitch 90 faces Steve straight down; y -420 is eight blocks below the -412 at which the
        // watcher test sees a tendril rise.
        STEVE.moveTo(X, -420, Z, 0, 90);
    }

    @Test
    void watcherRaisesATendrilUnderADeepPlayerThatWithdrawsWhenAllLeaveAndReturnsWhole() {
        STEVE.moveTo(X, -411, Z, 0, 90);
        // Forty ticks at y -411 must bring no tendril.
        TestGame.tick(40);
        assertNull(LimitlessTendril.find(LEVEL), "one block short of deep enough");

        STEVE.moveTo(X, -412, Z, 0, 90);
        LimitlessTendril tendril = raise();
        assertEquals(X, tendril.getX(), 1e-9);
        assertEquals(Z, tendril.getZ(), 1e-9);
        // Striking joint 4 makes lost() report 4; the later check shows -1 stands for a whole
        // tendril.
        joint(tendril, 4).hurt(hitBy(STEVE), 5F);
        assertEquals(4, tendril.lost());

        // Everyone goes up: after 200 ticks alone it withdraws, then is gone.
        STEVE.moveTo(X, 0, Z, 0, 90);
        // Up to 400 ticks leaves room for the 200 ticks alone plus the withdrawal.
        tickUntil(tendril::isRemoved, 400);
        assertTrue(tendril.isRemoved());
        STEVE.moveTo(X, -420, Z, 0, 90);
        TestGame.tick(20);
        LimitlessTendril back = LimitlessTendril.find(LEVEL);
        assertNotNull(back);
        assertEquals(-1, back.lost(), "the shape that comes back is whole");
        // Exactly one tendril entity: the withdrawn one is gone and its return does not duplicate
        // it.
        assertEquals(1, LEVEL.getEntities(DraraRiaEntities.LIMITLESS_TENDRIL.get(), e -> true).size());
    }

    @Test
    void aJointHitBringsOneMeteorWhoseImpactHurtsANearPlayerAndBringsOneFigmentOntoOpenWater() {
        LimitlessTendril tendril = raise();
        LimitlessTendril.Joint joint = joint(tendril, 0);
        // A generic hit has no player behind it, so the joint rejects it and no meteor comes.
        assertFalse(joint.hurt(LEVEL.damageSources().generic(), 5F));
        assertEquals(0, meteors());

        // The meteor aims most of the way toward the striker; a rock column there sends it to open water beside.
        Vec3 at = joint.center();
        // The aim is four fifths of the way from the joint to Steve: with the joint at x 100 and
        // Steve at x 110, x is (100 + 440) / 5 = 108.
        Vec3 aim = new Vec3((at.x + STEVE.getX() * 4) / 5, LimitlessArena.FLOOR, (at.z + STEVE.getZ() * 4) / 5);
        // Flag 3 updates neighbours and sends the change to clients; this rock at y -289 is what
        // must push the landing at least 9.9 blocks off the aim.
        LEVEL.setBlock(BlockPos.containing(aim.x, -289, aim.z), Blocks.STONE.defaultBlockState(), 3);
        assertTrue(joint.hurt(hitBy(STEVE), 5F));
        // The second joint still accepts the hit while the first meteor falls, but brings no
        // meteor of its own.
        assertTrue(joint(tendril, 1).hurt(hitBy(STEVE), 5F));
        assertEquals(1, meteors(), "a second joint only resonates while the meteor falls");

        LimitlessMeteor meteor = LEVEL.getEntities(DraraRiaEntities.LIMITLESS_METEOR.get(), e -> true).get(0);
        // Within the blast, a few blocks off the landing column.
        STEVE.moveTo(meteor.getX() + 8, -290, meteor.getZ(), 0, 0);
        tickUntil(() -> LimitlessArena.figment(LEVEL) != null, 130);
        FigmentOfTheLimitless figment = LimitlessArena.figment(LEVEL);
        assertNotNull(figment);
        // Ten of Steve's 20 maximum health.
        assertEquals(10F, STEVE.getHealth(), 1e-4F, "half the health of a player by the impact");
        assertEquals(meteor.getX(), figment.getX(), 1e-3);
        assertTrue(Math.hypot(figment.getX() - aim.x, figment.getZ() - aim.z) >= 9.9);
        assertTrue(LimitlessArena.open(LEVEL, (int) Math.floor(figment.getX()), (int) Math.floor(figment.getZ()), 16));

        FigmentOfTheLimitless second = DraraRiaEntities.FIGMENT_OF_THE_LIMITLESS.get().create(LEVEL);
        // Twenty blocks east of the first, at the same depth, so the arena already holds a Figment
        // when it is added.
        second.moveTo(figment.getX() + 20, -290, figment.getZ(), 0, 0);
        LEVEL.addFreshEntity(second);
        assertTrue(second.isRemoved(), "one Figment per arena");
        assertSame(figment, LimitlessArena.figment(LEVEL));
    }

    @Test
    void figmentIgnoresOtherDamageScalesAndCapsPlayerHitsAndHoldsAtThePhaseFloor() {
        FigmentOfTheLimitless figment = arrive();
        assertFalse(figment.hurt(LEVEL.damageSources().generic(), 50F));
        // The generic hit left the Figment at full 1000.
        assertEquals(1000F, figment.getHealth());
        assertTrue(figment.hurt(hitBy(STEVE), 20F));
        // A player hit counts at 62%: 20 becomes 12.4, leaving 987.6.
        assertEquals(1000F - 20F * 0.62F, figment.getHealth(), 1e-3F);
        figment.hurt(hitBy(STEVE), 200F);
        // A hit of 200 is capped at 45 after scaling, so health goes from 987.6 to 942.6.
        assertEquals(1000F - 20F * 0.62F - 45F, figment.getHealth(), 1e-3F);
        // Capped hits of 45 would take 717.6 to 672.6, but health holds at 700.
        beat(figment, 700F);
        assertEquals(700F, figment.getHealth(), "no hit skips the first floor");
    }

    @Test
    void tethersLeftStandingBurstAndHurtThePlayerThenPhaseTwo() {
        FigmentOfTheLimitless figment = arrive();
        List<LimitlessTether> tethers = openTethers(figment);
        // Steve is not hitting the tethers, so they stand until they burst; up to 1400 ticks are
        // allowed for that and the move to phase two.
        tickUntil(() -> figment.phase() == 2, 1400);
        assertTrue(tethers.stream().allMatch(Entity::isRemoved));
        assertEquals(Move.NONE, figment.getMove());
        // A quarter of 20 maximum health: Steve ends at 5.
        assertEquals(STEVE.getMaxHealth() * 0.25F, STEVE.getHealth(), 1e-4F, "three quarters of the player's health");
    }

    @Test
    void tethersShieldItUntilTheyBreakSkyfallOpensPhaseThreeAndDefeatRewardsTheWitnessAloneRestoresTheTendrilAndFreesTheArena() {
        FigmentOfTheLimitless figment = arrive();
        LimitlessTendril tendril = LimitlessTendril.find(LEVEL);
        // Alex stays deep above the tendril, too far below the arena to witness the end.
        ALEX.moveTo(tendril.getX(), -420, tendril.getZ(), 0, 90);
        List<LimitlessTether> tethers = openTethers(figment);
        // Three tethers open at the 700 floor.
        assertEquals(3, tethers.size());
        // While the tethers stand, a player hit is refused and health stays at 700.
        assertFalse(figment.hurt(hitBy(STEVE), 20F));
        assertEquals(700F, figment.getHealth());
        breakAll(figment, tethers);
        assertEquals(Move.COLLAPSE, figment.getMove());
        assertEquals(2, figment.phase());

        beat(figment, 350F);
        assertEquals(350F, figment.getHealth());
        // The next floor is 350; Skyfall must start within 200 ticks of reaching it.
        tickUntil(() -> figment.getMove() == Move.SKYFALL, 200);
        assertEquals(Move.SKYFALL, figment.getMove());
        assertEquals(2, figment.phase());
        // Phase three begins only once Skyfall is over.
        tickUntil(() -> figment.getMove() != Move.SKYFALL, 340);
        assertEquals(3, figment.phase());
        tickUntil(() -> figment.phase() == 3 && figment.getMove() == Move.NONE, 600);
        beat(figment, 0F);
        assertEquals(Move.RECOVERED, figment.getMove());
        // lost() is 0 because arrive struck joint 0; it goes back to -1 once the Figment is gone.
        assertEquals(0, tendril.lost());
        tickUntil(figment::isRemoved, 200);

        assertTrue(figment.isRemoved());
        assertTrue(STEVE.getInventory().hasAnyMatching(s -> s.is(DraraRiaItems.SYGIL_OF_BEYOND.get())));
        assertTrue(STEVE.experienceLevel > 0);
        assertTrue(AbyssAdvancements.done(STEVE, AbyssAdvancements.INFINITESIMAL));
        // Alex gets the_abyss, being deep down, but neither the sygil, experience nor
        // INFINITESIMAL, which only the witness Steve earns.
        assertTrue(AbyssAdvancements.done(ALEX, AbyssAdvancements.THE_ABYSS));
        assertFalse(ALEX.getInventory().hasAnyMatching(s -> s.is(DraraRiaItems.SYGIL_OF_BEYOND.get())));
        assertEquals(0, ALEX.experienceLevel);
        assertFalse(AbyssAdvancements.done(ALEX, AbyssAdvancements.INFINITESIMAL));
        assertEquals(-1, tendril.lost());
        // The defeat frees the arena for a new fight.
        assertFalse(LimitlessArena.taken(LEVEL));
    }

    @Test
    void figmentLeavesAFightAllPlayersLeft() {
        FigmentOfTheLimitless figment = arrive();
        // Back down by the tendril: out of the Figment's reach, so it soon sinks away and gives the joint back.
        STEVE.moveTo(figment.getX(), -420, figment.getZ(), 0, 90);
        // Up to 120 ticks for it to sink away once Steve is out of reach.
        tickUntil(figment::isRemoved, 120);
        assertTrue(figment.isRemoved());
        assertNull(LimitlessArena.figment(LEVEL));
        assertEquals(-1, LimitlessTendril.find(LEVEL).lost());
    }

    @Test
    void bossBarShowsATrackingPlayerTheFigmentsHealth() throws ReflectiveOperationException {
        FigmentOfTheLimitless figment = arrive();
        // The bar is a private field, so reflection reads it.
        var field = FigmentOfTheLimitless.class.getDeclaredField("bar");
        field.setAccessible(true);
        ServerBossEvent bar = (ServerBossEvent) field.get(figment);
        figment.startSeenByPlayer(STEVE);
        assertTrue(bar.getPlayers().contains(STEVE));
        figment.hurt(hitBy(STEVE), 100F);
        // One tick lets the bar take the new health before its progress is compared.
        TestGame.tick(1);
        assertEquals(figment.getHealth() / figment.getMaxHealth(), bar.getProgress(), 1e-6F);
        figment.stopSeenByPlayer(STEVE);
        assertFalse(bar.getPlayers().contains(STEVE));
    }

    /** Steve waits deep in the abyss until the tendril beneath him is up far enough to strike. */
    private static LimitlessTendril raise() {
        // emerged is read with 1F; the wait gives up after 140 ticks, and the tendril is looked up
        // again afterwards, so a slow rise shows in the caller's assertions.
        tickUntil(() -> {
            LimitlessTendril tendril = LimitlessTendril.find(LEVEL);
            return tendril != null && tendril.emerged(1F) >= 0.6F;
        }, 140);
        return LimitlessTendril.find(LEVEL);
    }

    /** Raise, strike and wait out the meteor and the rising, with Steve in the fight below the arena. */
    private static FigmentOfTheLimitless arrive() {
        // Joint 0 is the joint struck for every arrival.
        joint(raise(), 0).hurt(hitBy(STEVE), 5F);
        tickUntil(() -> LimitlessArena.figment(LEVEL) != null, 130);
        FigmentOfTheLimitless figment = LimitlessArena.figment(LEVEL);
        // In its range, but under its strikes and beyond its thoughts.
        STEVE.moveTo(figment.getX(), -370, figment.getZ(), 0, 0);
        // Up to 110 ticks for the rising to end.
        tickUntil(() -> figment.getMove() != Move.ARISE, 110);
        return figment;
    }

    /** Beats it down to its next floor and waits for the tethers. */
    private static List<LimitlessTether> openTethers(FigmentOfTheLimitless figment) {
        // 700 is the first phase floor, at which the tethers open.
        beat(figment, 700F);
        tickUntil(() -> figment.getMove() == Move.TETHERS, 20);
        // One more tick after TETHERS starts, then every living tether in the level is collected.
        TestGame.tick(1);
        return LEVEL.getEntities(DraraRiaEntities.LIMITLESS_TETHER.get(), Entity::isAlive).stream()
                .map(LimitlessTether.class::cast).toList();
    }

    /** Breaks every tether, three capped hits each, and waits for the Figment to drop its shield. */
    private static void breakAll(FigmentOfTheLimitless figment, List<LimitlessTether> tethers) {
        for (LimitlessTether tether : tethers) {
            for (int i = 0; i < 3; i++) {
                tether.hurt(hitBy(STEVE), 100F);
            }
        }
        // Up to five ticks for the shield to drop after the last tether breaks.
        tickUntil(() -> figment.getMove() != Move.TETHERS, 5);
    }

    private static void beat(FigmentOfTheLimitless figment, float floor) {
        // Each hit of 100 is capped at 45, and 40 hits give 1800, more than the full 1000; the
        // loop also ends once health is at or below the floor.
        for (int i = 0; i < 40 && figment.getHealth() > floor; i++) {
            figment.hurt(hitBy(STEVE), 100F);
        }
    }

    private static LimitlessTendril.Joint joint(LimitlessTendril tendril, int index) {
        // getParts is indexed from 0 and each part is cast to a Joint.
        return (LimitlessTendril.Joint) tendril.getParts()[index];
    }

    private static int meteors() {
        return LEVEL.getEntities(DraraRiaEntities.LIMITLESS_METEOR.get(), e -> true).size();
    }

    /** A player's melee hit, as the host makes it. */
    private static DamageSource hitBy(ServerPlayer player) {
        // A PLAYER_ATTACK damage type from the level's registry, with the player as the entity
        // behind it.
        return new DamageSource(LEVEL.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(DamageTypes.PLAYER_ATTACK), player);
    }

    private static void tickUntil(BooleanSupplier done, int most) {
        // The condition is checked before each tick, so it ends at once if already true and stops
        // after at most the given number of ticks.
        for (int i = 0; i < most && !done.getAsBoolean(); i++) {
            TestGame.tick(1);
        }
    }

    @Test
    void jointsFollowThePathAndSinkWhileHidden() {
        // The first joint sits 5 along the path and the last at 302.5, still short of the full
        // LENGTH.
        assertEquals(5.0, TendrilPath.along(0));
        assertEquals(302.5, TendrilPath.along(TendrilPath.JOINTS - 1));
        assertTrue(TendrilPath.along(TendrilPath.JOINTS - 1) < TendrilPath.LENGTH);

        double[] up = new double[3];
        double[] hidden = new double[3];
        double[] half = new double[3];
        TendrilPath.point(100, 40, 0.5, 1.0, up);
        TendrilPath.point(100, 40, 0.5, 0.0, hidden);
        TendrilPath.point(100, 40, 0.5, 0.5, half);
        // Hiding changes only height: x stays the same.
        assertEquals(up[0], hidden[0], 1e-9);
        assertEquals(TendrilPath.HIDDEN, hidden[1] - up[1], 1e-9);
        // Half emergence gives half of HIDDEN's drop.
        assertEquals(TendrilPath.HIDDEN / 2, half[1] - up[1], 1e-9);
        // consecutive joints are about one spacing apart in space, never on top of each other
        double[] next = new double[3];
        TendrilPath.point(TendrilPath.along(1), 40, 0.5, 1.0, next);
        TendrilPath.point(TendrilPath.along(0), 40, 0.5, 1.0, up);
        double gap = Math.sqrt(Math.pow(next[0] - up[0], 2) + Math.pow(next[1] - up[1], 2) + Math.pow(next[2] - up[2], 2));
        // Joints 0 and 1 at full emergence must lie between 1 and 40 blocks apart.
        assertTrue(gap > 1.0 && gap < 40.0, "gap " + gap);
        // The radius at the path's end is larger than at its start.
        assertTrue(TendrilPath.radius(0) < TendrilPath.radius(TendrilPath.LENGTH));
    }
}

package com.drararia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaEffects;
import com.drararia.item.DraraRiaItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The ghost narwhal: its horn's ward, lichen feeding, taming by riding, steering, bucking its rider, and its saved state. */
class GhostNarwhalTest {
    private static final ServerLevel LEVEL = TestGame.LEVEL;
    private static final ServerPlayer PLAYER = TestGame.PLAYER;

    @BeforeEach
    void survivalPlayerOnFoot() {
        PLAYER.stopRiding();
        PLAYER.setGameMode(GameType.SURVIVAL);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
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
        PLAYER.moveTo(3202.5, 120, 0.5, 0, 0);
        // In clear sky the horn regains 2 charge every 9 ticks; in the mist it loses one a tick.
        TestGame.tick(9);
        assertEquals(1002, inSky.getHorn());
        assertEquals(991, inMist.getHorn());
        assertTrue(PLAYER.hasEffect(DraraRiaEffects.FOG_RESISTANCE));
        assertTrue(inMist.hasEffect(DraraRiaEffects.FOG_RESISTANCE));
        inMist.discard();
        inSky.discard();
    }

    @Test
    void emberLichenGrowsABabyAndHealsAHurtTameOne() {
        GhostNarwhal baby = narwhal(3300, 120, GhostNarwhal.HORN_MAX);
        baby.setAge(-24000);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DraraRiaItems.EMBER_LICHEN.get(), 2));
        assertTrue(baby.mobInteract(PLAYER, InteractionHand.MAIN_HAND).consumesAction());
        // A tenth of the time left: 1200 seconds of it, 120 seconds, 2400 ticks.
        assertEquals(-21600, baby.getAge());
        assertEquals(1, PLAYER.getMainHandItem().getCount());

        GhostNarwhal tame = narwhal(3310, 120, GhostNarwhal.HORN_MAX);
        CompoundTag tag = tame.saveWithoutId(new CompoundTag());
        tag.putBoolean("Tamed", true);
        tame.load(tag);
        tame.setHealth(10);
        assertTrue(tame.mobInteract(PLAYER, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(14, tame.getHealth());
        assertTrue(PLAYER.getMainHandItem().isEmpty());
        baby.discard();
        tame.discard();
    }

    @Test
    void riddenLongEnoughItIsTamedByItsRiderWhoThenSteersIt() {
        GhostNarwhal narwhal = narwhal(3400, 120, GhostNarwhal.HORN_MAX);
        PLAYER.moveTo(3400.5, 121, 0.5, 0, 0);
        assertTrue(narwhal.mobInteract(PLAYER, InteractionHand.MAIN_HAND).consumesAction());
        assertSame(narwhal, PLAYER.getVehicle());

        // Before its first temper roll (once a second) it is wild: the rider's input does not steer it.
        double z = narwhal.getZ();
        steer(10);
        assertEquals(z, narwhal.getZ(), 0.2);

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
        assertTrue(narwhal.getZ() - z > 2, "flew " + (narwhal.getZ() - z) + " along the rider's look");
        narwhal.discard();
    }

    @Test
    void aPlayersHitThrowsTheRiderOff() {
        GhostNarwhal narwhal = narwhal(3500, 120, GhostNarwhal.HORN_MAX);
        narwhal.mobInteract(PLAYER, InteractionHand.MAIN_HAND);
        var types = LEVEL.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE);

        assertTrue(narwhal.hurt(new DamageSource(types.getHolderOrThrow(DamageTypes.GENERIC)), 1));
        assertSame(narwhal, PLAYER.getVehicle(), "other damage leaves the rider seated");
        // Past the hurt cooldown; a temper roll meanwhile may have bucked the rider.
        TestGame.tick(20);
        if (!PLAYER.isPassenger()) {
            narwhal.mobInteract(PLAYER, InteractionHand.MAIN_HAND);
        }
        assertTrue(narwhal.hurt(new DamageSource(types.getHolderOrThrow(DamageTypes.PLAYER_ATTACK), PLAYER), 1));
        assertFalse(PLAYER.isPassenger());
        assertFalse(narwhal.isVehicle());
        narwhal.discard();
    }

    @Test
    void hornTamenessAndOwnerSurviveSaveAndLoad() {
        GhostNarwhal narwhal = narwhal(3600, 30, GhostNarwhal.HORN_MAX);
        CompoundTag tag = narwhal.saveWithoutId(new CompoundTag());
        tag.putBoolean("Tamed", true);
        tag.putUUID("Owner", PLAYER.getUUID());
        narwhal.load(tag);
        TestGame.tick(5);

        GhostNarwhal loaded = CreatureJobsTest.reload(narwhal);
        assertEquals(GhostNarwhal.HORN_MAX - 5, loaded.getHorn());
        assertTrue(loaded.isTamed());
        assertTrue(loaded.isOwnedBy(PLAYER));
        GhostNarwhal wild = CreatureJobsTest.reload(DraraRiaEntities.GHOST_NARWHAL.get().create(LEVEL));
        assertFalse(wild.isTamed());
        assertFalse(wild.isOwnedBy(PLAYER));
        narwhal.discard();
    }

    /** Holds forward while looking along +z, for the given ticks. */
    private static void steer(int ticks) {
        for (int i = 0; i < ticks; i++) {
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
        tag.putInt("Horn", horn);
        narwhal.load(tag);
        LEVEL.addFreshEntity(narwhal);
        return narwhal;
    }
}

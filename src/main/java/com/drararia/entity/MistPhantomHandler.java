/*
 * Handles two server-side mist jobs for phantoms, driven by NeoForge events. After each entity
 * tick, a burning phantom whose eye position is in mist has its fire cleared. Every CADENCE server
 * ticks, each player in the overworld gets a one-in-SPAWN_CHANCE roll, and a win calls trySpawn.
 * trySpawn gives up if the area already holds NEARBY_CAP phantoms. Otherwise it tries up to ten
 * random points in the mist band over basin columns and adds at most one phantom per call.
 */
package com.drararia.entity;

import com.drararia.fog.MistFog;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Puts out burning phantoms that are in the mist, and occasionally spawns
 * phantoms in the mist near overworld players.
 */
@EventBusSubscriber(modid = "drararia")
public final class MistPhantomHandler {
    /** Server ticks between spawn checks. */
    private static final int CADENCE = 200;

    /** One chance in this per player, per check, to attempt a spawn. */
    private static final int SPAWN_CHANCE = 30;

    /** No spawn when at least this many phantoms are already near the player. */
    private static final int NEARBY_CAP = 4;

    private MistPhantomHandler() {
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Phantom phantom)) {
            return;
        }

        // The fire-tick check comes before the mist lookup, so phantoms that are not burning never
        // query the fog.
        if (phantom.level().isClientSide || phantom.getRemainingFireTicks() <= 0) {
            return;
        }

        if (MistFog.isInMist(phantom.level(), phantom.getX(), phantom.getEyeY(), phantom.getZ())) {
            phantom.setRemainingFireTicks(0);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Only ticks whose count is a multiple of CADENCE go on. For example, 400 % 200 == 0 runs
        // a check, while 401 does not.
        if (server.getTickCount() % CADENCE != 0) {
            return;
        }

        for (ServerLevel level : server.getAllLevels()) {
            if (level.dimension() != Level.OVERWORLD) {
                continue;
            }

            RandomSource rand = level.random;
            for (ServerPlayer player : level.players()) {
                if (rand.nextInt(SPAWN_CHANCE) == 0) {
                    trySpawn(level, player, rand);
                }
            }
        }
    }

    private static void trySpawn(ServerLevel level, ServerPlayer player, RandomSource rand) {
        BlockPos base = player.blockPosition();

        // The one-block box at the player is grown by 64 on each side, so the count covers a
        // 129-block cube.
        int nearby = level.getEntitiesOfClass(Phantom.class, new AABB(base).inflate(64.0D)).size();
        if (nearby >= NEARBY_CAP) {
            return;
        }

        // Vertical band spawns are picked from.
        final int lo = MistFog.DENSE_TOP;
        final int hi = MistFog.SURFACE;

        for (int attempt = 0; attempt < 10; attempt++) {
            // nextInt(48) - 24 gives an offset from -24 to 23, and the extra 0.5 centres the point
            // in its block.
            double x = base.getX() + rand.nextInt(48) - 24 + 0.5D;
            double z = base.getZ() + rand.nextInt(48) - 24 + 0.5D;
            // y falls from lo to hi - 1. Math.max keeps the bound for nextInt at least 1, so if hi
            // <= lo, y is simply lo.
            double y = lo + rand.nextInt(Math.max(1, hi - lo));

            if (!MistFog.isInMist(level, x, y + 0.5D, z)) {
                continue;
            }

            // Only over basin columns.
            if (!MistFog.isBasinColumn(level, (int) Math.floor(x), (int) Math.floor(z))) {
                continue;
            }

            Phantom phantom = EntityType.PHANTOM.create(level);
            // A null entity ends every remaining attempt, not only this one.
            if (phantom == null) {
                return;
            }

            phantom.moveTo(x, y, z, rand.nextFloat() * 360.0F, 0.0F);
            // A colliding spot discards the unused phantom and moves on to the next attempt. A
            // clear spot spawns the phantom and returns at once.
            if (level.noCollision(phantom)) {
                phantom.finalizeSpawn(level, level.getCurrentDifficultyAt(phantom.blockPosition()), MobSpawnType.NATURAL, null);
                level.addFreshEntity(phantom);
                return;
            }
            phantom.discard();
        }
    }
}

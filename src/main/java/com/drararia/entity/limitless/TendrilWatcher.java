package com.drararia.entity.limitless;

import com.drararia.entity.DraraRiaEntities;
import com.drararia.worldgen.MistDepths;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Server-side keeper of the deep tendril: spawns one when a player is deep
 * enough, discards an abandoned figment and retires a meteor that stopped ticking.
 */
@EventBusSubscriber(modid = "drararia")
public final class TendrilWatcher {

    private TendrilWatcher() {
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Runs once every 20 game ticks, and only in the deep overworld level.
        if (!(event.getLevel() instanceof ServerLevel level) || level.getGameTime() % 20 != 0
                || !MistDepths.isDeepOverworld(level)) {
            return;
        }
        long now = level.getGameTime();
        // Discard the figment once it has been abandoned.
        FigmentOfTheLimitless figment = LimitlessArena.figment(level);
        if (figment != null && figment.abandoned(now)) {
            figment.discard();
        }
        // A meteor that has not ticked for more than 100 ticks is discarded.
        LimitlessMeteor meteor = LimitlessArena.falling();
        // Only the tick of the level holding the meteor retires it.
        if (meteor != null && !meteor.isRemoved() && meteor.level() == level) {
            // A meteor with lastTicked 0 counts as never ticked and is kept. 100 ticks is five
            // seconds.
            long inFlight = meteor.lastTicked() == 0L ? 0L : now - meteor.lastTicked();
            if (inFlight > 100) {
                meteor.discard();
            }
        }
        // One tendril while any living player is far enough down.
        for (ServerPlayer player : level.players()) {
            // The same test as y <= -412.
            if (player.isAlive() && -288.0 - player.getY() >= LimitlessTendril.SIGHT_HEIGHT) {
                if (LimitlessTendril.find(level) == null) {
                    spawn(level, player.getX(), player.getZ());
                }
                // Stops at the first qualifying player, so at most one tendril spawns per pass,
                // under that player.
                return;
            }
        }
    }

    static LimitlessTendril spawn(ServerLevel level, double x, double z) {
        var tendril = new LimitlessTendril(DraraRiaEntities.LIMITLESS_TENDRIL.get(), level);
        // Starts below the bottom of the world.
        tendril.setPos(x, (double) level.getMinBuildHeight() - 30.0, z);
        // Returns null when the level refuses the entity.
        return level.addFreshEntity(tendril) ? tendril : null;
    }
}

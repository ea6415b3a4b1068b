package com.drararia.fog;

import com.drararia.block.DraraRiaBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Occasionally converts a few air blocks near each overworld player into mist blocks.
 *
 * <p>Every {@link #CADENCE} ticks, each overworld player below y 44 rolls
 * {@link #SEEPS_PER_ATTEMPT} random blocks within +/-{@link #RADIUS}. Players already in mist or
 * {@linkplain FogDamageHandler#isProtectedByNiobium protected by niobium} are skipped.
 *
 * <p>An older seep of legacy mist blocks, not subscribed: the running mod seeps through {@link MistDryCells}.
 */
public final class MistSeepHandler {

    private static final int CADENCE = 100; // 5 seconds
    private static final int RADIUS = 4;
    private static final int SEEPS_PER_ATTEMPT = 1;

    private MistSeepHandler() {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Only one tick in every CADENCE does any work, and on that tick every overworld player is
        // handled at once. At 20 ticks per second, 100 ticks is the 5 seconds noted above.
        if (server.getTickCount() % CADENCE != 0) return;

        for (ServerLevel level : server.getAllLevels()) {
            // Only the overworld gets seeps; players in any other dimension are never touched.
            if (level.dimension() != Level.OVERWORLD) continue;
            for (ServerPlayer player : level.players()) {
                trySeep(level, player);
            }
        }
    }

    private static void trySeep(ServerLevel level, ServerPlayer player) {
        // Creative and spectator players are skipped.
        if (player.isCreative() || player.isSpectator()) return;
        // Only below y 44.
        if (player.getY() >= MistFog.SURFACE) return;
        // Inside mist there is nothing left to convert.
        double eyeY = player.getY() + player.getEyeHeight();
        // The check uses the eye position, not the feet, so a player whose head is still in clear
        // air can get a seep.
        if (MistFog.isInMist(level, player.getX(), eyeY, player.getZ())) return;
        // Niobium shielding blocks the seep.
        if (FogDamageHandler.isProtectedByNiobium(level, player)) return;

        RandomSource rand = level.random;
        BlockPos base = player.blockPosition();
        for (int i = 0; i < SEEPS_PER_ATTEMPT; i++) {
            // Each axis offset is nextInt(9) - 4, giving -4..4. That samples one block from a
            // 9x9x9 cube of 729 positions around the foot block, so a player at y 43 can roll up
            // to y 47. That is why the y 44 cap is checked again for each position.
            BlockPos pos = base.offset(
                    rand.nextInt(RADIUS * 2 + 1) - RADIUS,
                    rand.nextInt(RADIUS * 2 + 1) - RADIUS,
                    rand.nextInt(RADIUS * 2 + 1) - RADIUS);
            // Nothing seeps at or above y 44.
            if (pos.getY() >= MistFog.SURFACE) continue;
            // Only air is replaced, so solid blocks and existing mist are never overwritten. Flag
            // 3 updates neighbours and sends the change to clients.
            if (level.getBlockState(pos).isAir()) {
                level.setBlock(pos, DraraRiaBlocks.MIST.get().defaultBlockState(), 3);
            }
        }
    }
}

/*
 * Builds the operator-only /drararia command tree when commands are registered and routes each
 * branch to a handler that reports through translatable messages. The effects branch shows or sets
 * a player's toxic and pollution through DraraRiaAttachments. The center branch finds the nearest
 * generated center, or teleports to the nearest generated spire, using the level's mist seed. The
 * spire branch places a crystal spire at the player, and acidlake scans nearby blocks for acid.
 * Handlers return 1 when they act and 0 when a search finds nothing, except centerInfo, which
 * returns 1 either way.
 */
package com.drararia.effects;

import com.drararia.block.DraraRiaBlocks;
import com.drararia.fog.MistFog;
import com.drararia.worldgen.CrystalSpireFeature;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "drararia")
public final class DraraRiaCommands {

    private DraraRiaCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The permission check sits on the root literal, so it gates every branch; set is attached
        // under the player argument because its handler reads "player" from the same context.
        event.getDispatcher().register(Commands.literal("drararia")
                .requires(src -> src.hasPermission(2))
                .then(Commands.literal("effects")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> show(ctx.getSource(),
                                        EntityArgument.getPlayer(ctx, "player")))
                                .then(set("toxic"))
                                .then(set("pollution"))))
                .then(Commands.literal("center")
                        // Nearest generated main center from here.
                        .executes(ctx -> centerInfo(ctx.getSource()))
                        // Fast-travel: nearest spire that actually generated.
                        .then(Commands.literal("tp").executes(
                                ctx -> centerTeleport(ctx.getSource()))))
                // Place a fresh crystal spire exactly where you're standing.
                .then(Commands.literal("spire")
                        .executes(ctx -> spawnSpire(ctx.getSource())))
                // Find the nearest acid block around the player.
                .then(Commands.literal("acidlake")
                        .executes(ctx -> findAcid(ctx.getSource()))));
    }

    private static int centerInfo(CommandSourceStack source)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = source.getLevel();
        long seed = MistFog.getMistSeed(level);
        BlockPos center = MistFog
                .nearestGeneratedCenter(level, seed, player.blockPosition(), true,
                        1,
                        List.of());
        // A null center means the search found nothing; otherwise the reply carries the center's x
        // and z and the rounded horizontal distance.
        Component msg = center == null
                ? Component.translatable("commands.drararia.center.none")
                : Component.translatable("commands.drararia.center",
                        center.getX(), center.getZ(),
                        Math.round(horizontalDist(player, center)));
        source.sendSuccess(() -> msg, false);
        // Returns 1 even when no center was found, unlike the teleport branch.
        return 1;
    }

    private static int centerTeleport(CommandSourceStack source)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = source.getLevel();
        long seed = MistFog.getMistSeed(level);
        BlockPos target = MistFog
                .nearestGeneratedSpire(level, seed, player.blockPosition(), List.of());
        if (target == null) {
            source.sendFailure(Component
                    .translatable("commands.drararia.center.tp.none"));
            return 0;
        }
        // One block above the surface of the spire column. The chunk is loaded first so the
        // heightmap is available.
        level.getChunkAt(target);
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE,
                target.getX(), target.getZ()) + 1;
        // Lands on the middle of the block column and keeps the player's current facing.
        player.teleportTo(level, target.getX() + 0.5, y, target.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        // Broadcast to operators because it moves a player.
        source.sendSuccess(() -> Component
                .translatable("commands.drararia.center.tp", target.getX(), target.getZ()), true);
        return 1;
    }

    private static int spawnSpire(CommandSourceStack source)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = source.getLevel();
        // Each call uses the level's random, so two calls at one spot need not give the same
        // spire.
        CrystalSpireFeature.generate(level, level.getRandom(),
                player.blockPosition());
        source.sendSuccess(() -> Component
                .translatable("commands.drararia.spire"), true);
        return 1;
    }

    /** Scan the area around the player for acid, count it and point at the
     *  closest block. */
    private static int findAcid(CommandSourceStack source)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ServerLevel level = source.getLevel();
        Block acid =
                DraraRiaBlocks.ACID.get();
        BlockPos origin = player.blockPosition();
        // Offsets run from -96 to 96 in steps of 2, giving 97 columns per axis and 97 * 97 = 9409
        // columns, each read at every y from -48 up to just below SURFACE; only columns at even
        // offsets from the player are read, so count covers those alone.
        int radius = 96;
        int step = 2; // sample every 2 blocks horizontally
        int minY = -48, maxY = MistFog.SURFACE;
        BlockPos.MutableBlockPos mp =
                new BlockPos.MutableBlockPos();

        BlockPos nearest = null;
        // Starts at the largest double so the first acid block found always becomes the nearest.
        double nearestSq = Double.MAX_VALUE;
        int count = 0;
        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                for (int y = minY; y < maxY; y++) {
                    mp.set(origin.getX() + dx, y, origin.getZ() + dz);
                    if (level.getBlockState(mp).is(acid)) {
                        count++;
                        // Squared 3D distance from the player's block; the strict less-than keeps
                        // the earliest of equally near blocks, in scan order of x, then z, then y.
                        double sq = mp.distSqr(origin);
                        if (sq < nearestSq) {
                            nearestSq = sq;
                            // mp is reused for every sample, so the match is copied; keeping mp
                            // itself would leave nearest pointing at whatever position is set
                            // next.
                            nearest = mp.immutable();
                        }
                    }
                }
            }
        }

        // Copied into final locals because the message lambdas can only capture effectively final
        // variables.
        final BlockPos found = nearest;
        final int total = count;
        if (found == null) {
            source.sendSuccess(() -> Component
                    .translatable("commands.drararia.acidlake.none", radius, step), false);
            // Returns 0 when nothing is found, though the reply is still sent as a success.
            return 0;
        }
        source.sendSuccess(() -> Component
                .translatable("commands.drararia.acidlake",
                        found.getX(), found.getY(), found.getZ(),
                        Math.round(Math.sqrt(found.distSqr(origin))), total, radius), false);
        return 1;
    }

    /**
     * Measures from the block's center to the player's exact position, ignoring height; a player
     * at x 10.0, z 0.0 and a center at 13, 4 give dx 3.5, dz 4.5 and sqrt(32.5) ≈ 5.7, shown as 6.
     */
    private static double horizontalDist(Player player, BlockPos pos) {
        double dx = pos.getX() + 0.5 - player.getX();
        double dz = pos.getZ() + 0.5 - player.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Builds "<effect> <value>" under the player argument; the 0 to 100 argument range rejects
     * other values before the handler runs, and any effect name other than "toxic" writes
     * pollution. The reply key is built from the effect name, so "toxic" gives
     * commands.drararia.set.toxic.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> set(String effect) {
        return Commands.literal(effect)
                .then(Commands.argument("value", IntegerArgumentType.integer(0, 100))
                        .executes(ctx -> {
                            Player player = EntityArgument.getPlayer(ctx, "player");
                            int value = IntegerArgumentType.getInteger(ctx, "value");
                            if (effect.equals("toxic")) {
                                DraraRiaAttachments.setToxic(player, value);
                            } else {
                                DraraRiaAttachments.setPollution(player, value);
                            }
                            ctx.getSource().sendSuccess(() -> Component.translatable(
                                    "commands.drararia.set." + effect, player.getName(), value), true);
                            return 1;
                        }));
    }

    /**
     * Reads the stored values as they are; nothing is synced or changed.
     */
    private static int show(CommandSourceStack source, Player player) {
        source.sendSuccess(() -> Component.translatable("commands.drararia.show",
                player.getName(),
                DraraRiaAttachments.getToxic(player),
                DraraRiaAttachments.getPollution(player)), false);
        return 1;
    }
}

/*
 * Sends mod state from server to client over four payloads. Each payload is a record with its own
 * type id and stream codec, and each is registered with a client handler. On login the server
 * sends the mist seed and the player's toxic and pollution values, and the public send methods
 * push effect values, a chunk's dry cells or an entity's gravity flag when called. Each client
 * handler writes what it receives into the matching client state: the fog seed, the local player's
 * attachments, a loaded chunk's dry-cell attachment, or the gravity state of the entity with that
 * id.
 */
package com.drararia.network;

import com.drararia.effects.DraraRiaAttachments;
import com.drararia.fog.MistDryCells;
import com.drararia.fog.MistFog;
import com.drararia.gravity.MistGravity;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Server-to-client sync for the fog seed, the player's effect attachments, the dry cells of chunks
 * and the gravity state of entities.
 */
@EventBusSubscriber(modid = "drararia")
public final class DraraRiaPayloads {

    private DraraRiaPayloads() {}

    /**
     * Every payload type id is built here, so all four share the drararia namespace and differ
     * only by path.
     */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("drararia", path);
    }

    public record SeedSyncPayload(long seed) implements CustomPacketPayload {
        public static final Type<SeedSyncPayload> TYPE = new Type<>(rl("seed_sync"));
        public static final StreamCodec<ByteBuf, SeedSyncPayload> CODEC =
                ByteBufCodecs.VAR_LONG.map(SeedSyncPayload::new, SeedSyncPayload::seed);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record EffectsSyncPayload(int toxic, int pollution) implements CustomPacketPayload {
        public static final Type<EffectsSyncPayload> TYPE = new Type<>(rl("effects_sync"));
        /**
         * Fields are written in declaration order, toxic then pollution, each as a variable-length
         * int, and read back in that same order to call the constructor.
         */
        public static final StreamCodec<ByteBuf, EffectsSyncPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, EffectsSyncPayload::toxic,
                ByteBufCodecs.VAR_INT, EffectsSyncPayload::pollution,
                EffectsSyncPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record GravityPayload(int entity, boolean inverted) implements CustomPacketPayload {
        public static final Type<GravityPayload> TYPE = new Type<>(rl("gravity"));
        /**
         * The entity is named by its network id from getId, so the id only has meaning in the
         * level where the client looks it up.
         */
        public static final StreamCodec<ByteBuf, GravityPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, GravityPayload::entity,
                ByteBufCodecs.BOOL, GravityPayload::inverted,
                GravityPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Dry-cell bitsets of a chunk, one entry per section (section y plus 64 longs of bits).
     * Sent either to all players tracking the chunk or to a single player.
     */
    public record DryCellsPayload(long chunk, List<MistDryCells.Section> sections)
            implements CustomPacketPayload {
        public static final Type<DryCellsPayload> TYPE = new Type<>(rl("dry_cells"));
        /**
         * Each section is written as its y, as a variable-length int, followed by every word of
         * its bit array as a fixed eight-byte long.
         */
        private static final StreamCodec<ByteBuf, MistDryCells.Section> SECTION = StreamCodec.of(
                (buf, section) -> {
                    ByteBufCodecs.VAR_INT.encode(buf, section.y());
                    for (long word : section.bits()) {
                        buf.writeLong(word);
                    }
                },
                buf -> {
                    // The decoder always reads exactly 64 words, so encoding and decoding line up
                    // only when each sent section holds 64 longs; one such section costs its y
                    // bytes plus 512 bytes.
                    int y = ByteBufCodecs.VAR_INT.decode(buf);
                    long[] bits = new long[64];
                    for (int i = 0; i < bits.length; i++) {
                        bits[i] = buf.readLong();
                    }
                    return new MistDryCells.Section(y, bits);
                });
        /**
         * The chunk position travels as the packed long from ChunkPos.toLong, and the section list
         * is capped at 64 entries.
         */
        public static final StreamCodec<ByteBuf, DryCellsPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG, DryCellsPayload::chunk,
                SECTION.apply(ByteBufCodecs.list(64)), DryCellsPayload::sections,
                DryCellsPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Version string 1 is this channel's protocol version; every payload is registered as
        // play-to-client, so none of them travels from client to server.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(SeedSyncPayload.TYPE, SeedSyncPayload.CODEC, DraraRiaPayloads::handleSeed);
        registrar.playToClient(EffectsSyncPayload.TYPE, EffectsSyncPayload.CODEC, DraraRiaPayloads::handleEffects);
        registrar.playToClient(DryCellsPayload.TYPE, DryCellsPayload.CODEC, DraraRiaPayloads::handleDryCells);
        registrar.playToClient(GravityPayload.TYPE, GravityPayload.CODEC, DraraRiaPayloads::handleGravity);
    }

    private static void handleGravity(GravityPayload payload, IPayloadContext context) {
        // The id is resolved in the client player's current level; if no entity with that id is
        // there, the flag is dropped rather than kept for later.
        Entity entity = context.player().level().getEntity(payload.entity());
        if (entity != null) {
            MistGravity.state(entity).drararia$setInverted(payload.inverted());
        }
    }

    public static void sendGravity(ServerPlayer player, Entity entity, boolean inverted) {
        // Goes only to the given player, so every player who should see the change needs its own
        // call.
        PacketDistributor.sendToPlayer(player, new GravityPayload(entity.getId(), inverted));
    }

    private static void handleDryCells(DryCellsPayload payload, IPayloadContext context) {
        Level level = context.player().level();
        ChunkPos pos = new ChunkPos(payload.chunk());
        // getChunkNow returns only a chunk that is already loaded, so data for a chunk the client
        // does not hold is discarded.
        LevelChunk chunk = level.getChunkSource().getChunkNow(pos.x, pos.z);
        if (chunk != null) {
            chunk.setData(DraraRiaAttachments.DRY_CELLS, MistDryCells.Data.fromSections(payload.sections()));
            // The packed chunk key is recorded after the attachment is replaced, marking this
            // chunk's client dry cells as changed.
            MistDryCells.CLIENT_CHANGED.add(payload.chunk());
        }
    }

    public static void sendDryCells(ServerLevel level, LevelChunk chunk) {
        PacketDistributor.sendToPlayersTrackingChunk(level, chunk.getPos(), dryCellsOf(chunk));
    }

    public static void sendDryCells(ServerPlayer player, LevelChunk chunk) {
        PacketDistributor.sendToPlayer(player, dryCellsOf(chunk));
    }

    private static DryCellsPayload dryCellsOf(LevelChunk chunk) {
        // A chunk with no dry-cell attachment still yields a payload with an empty section list,
        // so the client overwrites its copy with data built from no sections.
        List<MistDryCells.Section> sections = chunk.hasData(DraraRiaAttachments.DRY_CELLS)
                ? chunk.getData(DraraRiaAttachments.DRY_CELLS).toSections() : List.of();
        return new DryCellsPayload(chunk.getPos().toLong(), sections);
    }

    private static void handleSeed(SeedSyncPayload payload, IPayloadContext context) {
        MistFog.setClientSeed(payload.seed());
    }

    private static void handleEffects(EffectsSyncPayload payload, IPayloadContext context) {
        // context.player() is the receiving client's own player, so both values land on its
        // attachments.
        Player player = context.player();
        player.setData(DraraRiaAttachments.TOXIC, payload.toxic());
        player.setData(DraraRiaAttachments.POLLUTION, payload.pollution());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only the server-side player gets packets; the seed is the mist's, which honours the
        // custom seed setting.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Seed and effect payloads go out in one send call, so a freshly joined client gets
            // both.
            PacketDistributor.sendToPlayer(player,
                    new SeedSyncPayload(MistFog.getMistSeed(player.serverLevel())),
                    new EffectsSyncPayload(DraraRiaAttachments.getToxic(player),
                            DraraRiaAttachments.getPollution(player)));
        }
    }

    /**
     * The client handler overwrites both attachments at once, so one call brings toxic and
     * pollution up to date together.
     */
    public static void syncEffects(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new EffectsSyncPayload(
                DraraRiaAttachments.getToxic(player), DraraRiaAttachments.getPollution(player)));
    }
}

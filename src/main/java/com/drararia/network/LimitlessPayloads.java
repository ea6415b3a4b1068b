/*
 * Defines three client-bound payloads and sends them from server code. Each public sender wraps
 * its arguments in a record, and send delivers the record to players within REACH blocks of one
 * point. On the client, the handlers registered here unpack each record and pass its fields to
 * LimitlessFx. Each record's CODEC fixes its wire form, so its write and read orders must match
 * field for field.
 */
package com.drararia.network;

import com.drararia.client.limitless.LimitlessFx;
import com.drararia.entity.limitless.Omen;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Client-bound payloads for the limitless effects: omens, flashes and shakes, each sent to the
 * players near where it happens and played through {@link LimitlessFx}.
 */
@EventBusSubscriber(modid = "drararia")
public final class LimitlessPayloads {
    private LimitlessPayloads() {}

    /** Players within this many blocks of an effect receive it. */
    private static final double REACH = 400.0;

    /**
     * Every payload id is under the drararia namespace, for example drararia:omen.
     */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("drararia", path);
    }

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // All three payloads share version "1", which NeoForge compares between client and server
        // when they connect, so a codec layout change needs a new version.
        PayloadRegistrar registrar = event.registrar("1");
        // The handlers ignore the context and pass only the payload's fields on.
        registrar.playToClient(
                OmenPayload.TYPE, OmenPayload.CODEC, (payload, context) -> LimitlessFx.omen(payload.omen()));
        registrar.playToClient(
                FlashPayload.TYPE,
                FlashPayload.CODEC,
                (payload, context) ->
                        LimitlessFx.flash(
                                payload.from(), payload.to(), payload.radius(), payload.ticks(), payload.color()));
        registrar.playToClient(
                ShakePayload.TYPE,
                ShakePayload.CODEC,
                (payload, context) ->
                        LimitlessFx.shake(payload.at(), payload.reach(), payload.strength(), payload.ticks()));
    }

    private static void send(ServerLevel level, Vec3 at, CustomPacketPayload payload) {
        // A null excluded player means no one in range is skipped. Reach is measured from this
        // single point, out to 400 blocks.
        PacketDistributor.sendToPlayersNear(level, null, at.x, at.y, at.z, REACH, payload);
    }

    /** Sends an omen to the players near {@code at}. */
    public static void omen(ServerLevel level, Vec3 at, Omen omen) {
        send(level, at, new OmenPayload(omen));
    }

    /** Sends a flash from {@code from} to {@code to} to the players near its start. */
    public static void flash(ServerLevel level, Vec3 from, Vec3 to, float radius, int ticks, int color) {
        // Only the start point decides who receives it, so a player near the far end of a long
        // flash but over 400 blocks from its start gets nothing.
        send(level, from, new FlashPayload(from, to, radius, ticks, color));
    }

    /** Sends a shake centred on {@code at} to the players near it. */
    public static void shake(ServerLevel level, Vec3 at, float reach, float strength, int ticks) {
        send(level, at, new ShakePayload(at, reach, strength, ticks));
    }

    public record OmenPayload(Omen omen) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<OmenPayload> TYPE =
                new CustomPacketPayload.Type<>(rl("omen"));
        /**
         * Reuses Omen's codec, mapping between the record and its single field, so the wire form
         * is exactly Omen's.
         */
        public static final StreamCodec<ByteBuf, OmenPayload> CODEC =
                Omen.CODEC.map(OmenPayload::new, OmenPayload::omen);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record FlashPayload(Vec3 from, Vec3 to, float radius, int ticks, int color)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<FlashPayload> TYPE =
                new CustomPacketPayload.Type<>(rl("flash"));
        public static final StreamCodec<ByteBuf, FlashPayload> CODEC = StreamCodec.of(
                (buf, f) -> {
                    // The layout is six doubles for the two points, then a float radius, ticks as
                    // a 2-byte short and an int color: 58 bytes. The reader below consumes them in
                    // the same order.
                    buf.writeDouble(f.from.x).writeDouble(f.from.y).writeDouble(f.from.z);
                    buf.writeDouble(f.to.x).writeDouble(f.to.y).writeDouble(f.to.z);
                    // ticks goes out as a short and readShort is signed, so values above 32767
                    // wrap; 40000 arrives as -25536.
                    buf.writeFloat(f.radius).writeShort(f.ticks).writeInt(f.color);
                },
                buf -> new FlashPayload(
                        new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                        new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                        buf.readFloat(),
                        buf.readShort(),
                        buf.readInt()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ShakePayload(Vec3 at, float reach, float strength, int ticks)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ShakePayload> TYPE =
                new CustomPacketPayload.Type<>(rl("shake"));
        public static final StreamCodec<ByteBuf, ShakePayload> CODEC = StreamCodec.of(
                (buf, s) -> {
                    // The layout is three doubles, two floats and a short tick count, 34 bytes,
                    // read back in the same order; ticks wraps past 32767 as in FlashPayload.
                    buf.writeDouble(s.at.x).writeDouble(s.at.y).writeDouble(s.at.z);
                    buf.writeFloat(s.reach).writeFloat(s.strength).writeShort(s.ticks);
                },
                buf -> new ShakePayload(
                        new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                        buf.readFloat(),
                        buf.readFloat(),
                        buf.readShort()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            // Returning the shared TYPE lets the registrar match this record to the codec and
            // handler registered under drararia:shake.
            return TYPE;
        }
    }
}

// Stand-in for Minecraft's ByteBufCodecs (only what this mod calls).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> writeVarLong(buf, value & 0xFFFFFFFFL),
            buf -> (int) readVarLong(buf, 5));
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVarLong, buf -> readVarLong(buf, 10));

    private static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVarLong(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << i * 7;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return list(Integer.MAX_VALUE);
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return element -> StreamCodec.of((buf, list) -> {
            // Over the limit this throws IllegalStateException on both writing and reading, where
            // Minecraft throws EncoderException on writing and DecoderException on reading.
            if (list.size() > maxSize) {
                throw new IllegalStateException(list.size() + " elements exceeded max size of: " + maxSize);
            }
            writeVarLong(buf, list.size());
            for (V v : list) element.encode(buf, v);
        }, buf -> {
            int size = (int) readVarLong(buf, 5);
            if (size > maxSize) throw new IllegalStateException(size + " elements exceeded max size of: " + maxSize);
            List<V> out = new ArrayList<>(Math.min(size, 65536));
            for (int i = 0; i < size; i++) out.add(element.decode(buf));
            return out;
        });
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> registryKey) {
        return StreamCodec.of((buf, value) -> {
            Registry<T> registry = buf.registryAccess().registryOrThrow(registryKey);
            writeVarLong(buf, registry.getId(value) & 0xFFFFFFFFL);
        }, buf -> {
            Registry<T> registry = buf.registryAccess().registryOrThrow(registryKey);
            return registry.byId((int) readVarLong(buf, 5));
        });
    }
}

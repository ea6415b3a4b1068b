// Stand-in for Minecraft's StringRepresentable (only what this mod calls).
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] all = values.get();
        // Only names are read and written, while Minecraft's enum codec also accepts ordinals
        // under compressed ops and is keyable.
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E input) {
                return DataResult.success(ops.createString(input.getSerializedName()));
            }

            @Override
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return ops.getStringValue(input).flatMap(name -> {
                    for (E e : all) {
                        if (e.getSerializedName().equals(name)) return DataResult.success(e);
                    }
                    return DataResult.error(() -> "Unknown element name: " + name);
                });
            }
        };
    }
}

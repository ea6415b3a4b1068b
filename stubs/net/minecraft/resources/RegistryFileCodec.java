// Stand-in for Minecraft's RegistryFileCodec (only what this mod calls).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;

public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final RegistryFixedCodec<E> byName;
    private final Codec<E> elementCodec;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
        this.byName = RegistryFixedCodec.create(registryKey);
        this.elementCodec = elementCodec;
    }

    public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
        return new RegistryFileCodec<>(registryKey, elementCodec);
    }

    @Override
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Holder<E> input) {
        // Even without registry ops, keyed holders are written as ids and any string is read as
        // one; Minecraft then always uses the inline element.
        return input.unwrapKey().isPresent() ? byName.encodeStart(ops, input) : elementCodec.encodeStart(ops, input.value());
    }

    @Override
    public <T> DataResult<Holder<E>> parse(DynamicOps<T> ops, T input) {
        return ops.getStringValue(input).isSuccess() ? byName.parse(ops, input)
                : elementCodec.parse(ops, input).map(Holder::direct);
    }
}

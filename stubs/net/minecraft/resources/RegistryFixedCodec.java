// Stand-in for Minecraft's RegistryFixedCodec (only what this mod calls).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class RegistryFixedCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;

    private RegistryFixedCodec(ResourceKey<? extends Registry<E>> registryKey) {
        this.registryKey = registryKey;
    }

    public static <E> RegistryFixedCodec<E> create(ResourceKey<? extends Registry<E>> registryKey) {
        return new RegistryFixedCodec<>(registryKey);
    }

    @Override
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Holder<E> input) {
        // Works with any ops, where Minecraft without registry ops fails with a
        // can't-access-registry error.
        return input.unwrapKey().map(key -> ResourceLocation.CODEC.encodeStart(ops, key.location()))
                .orElseGet(() -> DataResult.error(() -> "Elements from registry " + registryKey + " can't be serialized to a value"));
    }

    // Without registry ops, elements are looked up in the built-in registry of that key.
    @Override
    @SuppressWarnings("unchecked")
    public <T> DataResult<Holder<E>> parse(DynamicOps<T> ops, T input) {
        // Minecraft instead looks the id up through the registry ops and fails when the ops carry
        // none.
        return ResourceLocation.CODEC.parse(ops, input).flatMap(location -> {
            Registry<E> registry = (Registry<E>) BuiltInRegistries.REGISTRY.get(registryKey.location());
            if (registry == null) return DataResult.error(() -> "Can't find registry " + registryKey);
            return registry.getHolder(location).<DataResult<Holder<E>>>map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Failed to get element " + location));
        });
    }
}

// Stand-in for Minecraft's RegistryAccess (only what this mod calls).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new ImmutableRegistryAccess(List.of()).freeze();

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    Stream<RegistryEntry<?>> registries();

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    /**
     * The registries are wrapped as they are, and none has its own freeze called, here or in
     * ImmutableRegistryAccess.freeze. Minecraft's freeze freezes each registry it collects.
     */
    default Frozen freeze() {
        return new ImmutableRegistryAccess(registries().map(RegistryEntry::value).toList()).freeze();
    }

    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new ImmutableRegistryAccess(registries.stream().toList()).freeze();
    }

    interface Frozen extends RegistryAccess {
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
        static <T> RegistryEntry<T> fromRegistry(Registry<T> registry) {
            return new RegistryEntry<>(registry.key(), registry);
        }
    }

    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
            registries.forEach(registry -> this.registries.put(registry.key(), registry));
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) registries.get(key));
        }

        @Override
        public Stream<RegistryEntry<?>> registries() {
            return registries.values().stream().map(RegistryEntry::fromRegistry);
        }

        @Override
        public Frozen freeze() {
            ImmutableRegistryAccess self = this;
            return new Frozen() {
                @Override
                public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                    return self.registry(key);
                }

                @Override
                public Stream<RegistryEntry<?>> registries() {
                    return self.registries();
                }

                @Override
                public Frozen freeze() {
                    return this;
                }
            };
        }
    }
}

// Stand-in for Minecraft's RegistrySetBuilder (only what this mod calls).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * This builder copies each base registry's entries into the registry it rebuilds. Minecraft's
 * builder gives a new registry only its bootstrapped entries and reads the base's entries through
 * lookups.
 */
public class RegistrySetBuilder {
    private final List<RegistryStub<?>> entries = new ArrayList<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, RegistryBootstrap<T> bootstrap) {
        entries.add(new RegistryStub<>(key, lifecycle, bootstrap));
        return this;
    }

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        return add(key, Lifecycle.stable(), bootstrap);
    }

    // The result is a frozen RegistryAccess: the base registries with each built registry (the base's entries plus the bootstrapped ones) in place of the base's.
    public HolderLookup.Provider build(RegistryAccess base) {
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> all = new LinkedHashMap<>();
        base.registries().forEach(entry -> all.put(entry.key(), entry.value()));
        Map<ResourceKey<? extends Registry<?>>, WritableRegistry<?>> built = new LinkedHashMap<>();
        for (RegistryStub<?> stub : entries) {
            WritableRegistry<?> registry = stub.create(base);
            built.put(stub.key(), registry);
            all.put(stub.key(), registry);
        }
        BuildState state = new BuildState(base, built);
        for (RegistryStub<?> stub : entries) {
            stub.run(state);
        }
        // Freezes without checking for holders that were looked up but never registered, while
        // Minecraft's builder throws when such references stay unbound.
        built.values().forEach(Registry::freeze);
        return new RegistryAccess.ImmutableRegistryAccess(List.copyOf(all.values())).freeze();
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private record BuildState(RegistryAccess base, Map<ResourceKey<? extends Registry<?>>, WritableRegistry<?>> built) {
        @SuppressWarnings("unchecked")
        <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> key) {
            WritableRegistry<?> registry = built.get(key);
            if (registry != null) {
                return ((WritableRegistry<S>) registry).createRegistrationLookup();
            }
            // As vanilla's builder does: tags not bound yet are empty named sets (filled when tags load), and a
            // registry that the base lacks hands out unbound holders by key.
            Optional<Registry<S>> existing = base.registry(key);
            HolderOwner<S> owner = new HolderOwner<>() {
            };
            return new HolderGetter<S>() {
                @Override
                public Optional<Holder.Reference<S>> get(ResourceKey<S> entryKey) {
                    return existing.isPresent() ? existing.get().getHolder(entryKey) : Optional.of(Holder.Reference.createStandAlone(owner, entryKey));
                }

                @Override
                public Optional<HolderSet.Named<S>> get(TagKey<S> tag) {
                    return Optional.of(existing.isPresent() ? existing.get().getOrCreateTag(tag) : new HolderSet.Named<>(owner, tag));
                }
            };
        }
    }

    private record RegistryStub<T>(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, RegistryBootstrap<T> bootstrap) {
        WritableRegistry<T> create(RegistryAccess base) {
            MappedRegistry<T> registry = new MappedRegistry<>(key, lifecycle);
            base.<T>registry(key).ifPresent(existing -> existing.entrySet().forEach(entry -> registry.register(entry.getKey(), entry.getValue(),
                    existing.registrationInfo(entry.getKey()).orElse(RegistrationInfo.BUILT_IN))));
            return registry;
        }

        @SuppressWarnings("unchecked")
        void run(BuildState state) {
            WritableRegistry<T> registry = (WritableRegistry<T>) state.built().get(key);
            bootstrap.run(new BootstrapContext<T>() {
                @Override
                public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
                    return registry.register(entryKey, value, RegistrationInfo.BUILT_IN);
                }

                @Override
                public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey) {
                    return state.lookup(registryKey);
                }
            });
        }
    }
}

// Stand-in for Minecraft's MappedRegistry (only what this mod calls).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceKey<T>, RegistrationInfo> registrationInfos = new HashMap<>();
    private final Map<T, Holder.Reference<T>> unregisteredIntrusiveHolders = new IdentityHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> pendingHolders = new HashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        @Override
        public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
            return getHolder(key);
        }

        @Override
        public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
            return getTag(tag);
        }

        @Override
        public boolean canSerializeIn(HolderOwner<T> owner) {
            return owner == this || owner == MappedRegistry.this;
        }
    };
    private boolean frozen;

    /**
     * The lifecycle argument is dropped and the registry keeps none, whereas Minecraft stores it
     * as the registry's lifecycle.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info) {
        if (frozen) {
            throw new IllegalStateException("Registry is already frozen (trying to add key " + key + ")");
        }
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry " + this.key);
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + this.key);
        }
        Holder.Reference<T> holder = unregisteredIntrusiveHolders.remove(value);
        Holder.Reference<T> pending = pendingHolders.remove(key);
        if (holder == null) {
            holder = pending;
        }
        if (holder == null) {
            holder = Holder.Reference.createStandAlone(holderOwner(), key);
        }
        holder.bindKey(key);
        holder.bindValue(value);
        toId.put(value, byId.size());
        byId.add(holder);
        byKey.put(key, holder);
        byLocation.put(key.location(), holder);
        byValue.put(value, holder);
        registrationInfos.put(key, info);
        return holder;
    }

    @Override
    public HolderGetter<T> createRegistrationLookup() {
        return new HolderGetter<>() {
            @Override
            public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
                Holder.Reference<T> holder = byKey.get(key);
                return Optional.of(holder != null ? holder : pendingHolders.computeIfAbsent(key, k -> Holder.Reference.createStandAlone(holderOwner(), k)));
            }

            @Override
            public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
                return Optional.of(getOrCreateTag(tag));
            }
        };
    }

    @Override
    public Holder.Reference<T> createIntrusiveHolder(T value) {
        return unregisteredIntrusiveHolders.computeIfAbsent(value, v -> Holder.Reference.createIntrusive(holderOwner(), v));
    }

    @Nullable
    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Override
    public int getId(@Nullable T value) {
        Integer id = toId.get(value);
        return id == null ? -1 : id;
    }

    @Nullable
    @Override
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id).value() : null;
    }

    @Nullable
    @Override
    public T get(@Nullable ResourceKey<T> key) {
        Holder.Reference<T> holder = byKey.get(key);
        return holder == null ? null : holder.value();
    }

    @Nullable
    @Override
    public T get(@Nullable ResourceLocation name) {
        Holder.Reference<T> holder = byLocation.get(name);
        return holder == null ? null : holder.value();
    }

    @Override
    public Optional<RegistrationInfo> registrationInfo(ResourceKey<T> key) {
        return Optional.ofNullable(registrationInfos.get(key));
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();
        byKey.forEach((k, holder) -> entries.put(k, holder.value()));
        return Collections.unmodifiableSet(entries.entrySet());
    }

    @Override
    public Registry<T> freeze() {
        frozen = true;
        return this;
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation name) {
        return Optional.ofNullable(byLocation.get(name));
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(byKey.get(key));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        return byId.stream();
    }

    @Override
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, t -> new HolderSet.Named<>(holderOwner(), t));
    }

    @Override
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder.Reference<T>, Set<TagKey<T>>> byHolder = new IdentityHashMap<>();
        byId.forEach(holder -> byHolder.put(holder, new java.util.HashSet<>()));
        newTags.forEach((tag, members) -> {
            for (Holder<T> member : members) {
                // Direct holders and references not held by this registry are skipped silently for
                // the per-holder tags, though they still go into the named set below. Minecraft
                // throws for both.
                if (member instanceof Holder.Reference<T> ref && byHolder.containsKey(ref)) {
                    byHolder.get(ref).add(tag);
                }
            }
        });
        tags.values().forEach(set -> set.bind(List.of()));
        newTags.forEach((tag, members) -> getOrCreateTag(tag).bind(members));
        byHolder.forEach(Holder.Reference::bindTags);
    }

    @Override
    public HolderOwner<T> holderOwner() {
        return lookup;
    }

    @Override
    public HolderLookup.RegistryLookup<T> asLookup() {
        return lookup;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.stream().map(Holder.Reference::value).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key + "]";
    }
}

// Stand-in for Minecraft's DefaultedMappedRegistry (only what this mod calls).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * getId is not overridden, so an unregistered value gives -1, unlike Minecraft, which returns the
 * default entry's id.
 */
public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) {
        super(key, lifecycle);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override
    public ResourceLocation getKey(T value) {
        ResourceLocation key = super.getKey(value);
        return key == null ? defaultKey : key;
    }

    @Override
    public T get(@Nullable ResourceLocation name) {
        T value = super.get(name);
        return value == null ? super.get(defaultKey) : value;
    }

    @Override
    public T byId(int id) {
        T value = super.byId(id);
        return value == null ? super.get(defaultKey) : value;
    }
}

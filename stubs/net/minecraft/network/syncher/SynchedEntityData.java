// Stand-in for Minecraft's SynchedEntityData (only what this mod calls).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final SyncedDataHolder entity;
    private final DataItem<?>[] itemsById;

    private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] items) {
        this.entity = entity;
        this.itemsById = items;
    }

    // Ids are numbered per class on top of the superclass's count, as vanilla does.
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_POOL.containsKey(clazz)) {
            id = ID_POOL.get(clazz) + 1;
        } else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_POOL.containsKey(c)) {
                    id = ID_POOL.get(c) + 1;
                    break;
                }
            }
        }
        if (id > 254) {
            throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        }
        ID_POOL.put(clazz, id);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> key) {
        DataItem<?> item = key.id() < itemsById.length ? itemsById[key.id()] : null;
        if (item == null) {
            throw new IllegalArgumentException("Data value id not defined: " + key.id() + " for " + entity);
        }
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> key) {
        return getItem(key).getValue();
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        set(key, value, false);
    }

    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = getItem(key);
        // Only stores and notifies; Minecraft's set also marks the item and the whole data dirty
        // so the change is sent to clients.
        if (force || !Objects.equals(value, item.getValue())) {
            item.setValue(value);
            entity.onSyncedDataUpdated(key);
        }
    }

    /**
     * Keeps no initial value or dirty flag, both of which Minecraft's DataItem holds for syncing
     * and for telling changed values from defaults.
     */
    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    public static class Builder {
        private final SyncedDataHolder context;
        private final DataItem<?>[] itemsById;

        public Builder(SyncedDataHolder context) {
            this.context = context;
            Integer max = null;
            for (Class<?> c = context.getClass(); c != null && max == null; c = c.getSuperclass()) {
                max = ID_POOL.get(c);
            }
            this.itemsById = new DataItem<?>[max == null ? 0 : max + 1];
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (id >= itemsById.length) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + itemsById.length + ")");
            }
            if (itemsById[id] != null) {
                throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            }
            itemsById[id] = new DataItem<>(accessor, value);
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < itemsById.length; i++) {
                if (itemsById[i] == null) {
                    throw new IllegalStateException("Entity " + context.getClass() + " has not defined synched data value " + i);
                }
            }
            return new SynchedEntityData(context, itemsById);
        }
    }
}

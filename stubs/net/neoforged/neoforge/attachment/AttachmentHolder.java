// Stand-in for NeoForge's AttachmentHolder (only what this mod calls).
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public abstract class AttachmentHolder implements IAttachmentHolder {
    /**
     * Types are not checked against the registry here, unlike NeoForge, which throws for an
     * attachment type that is not registered.
     */
    final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    public final boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValueSupplier.apply(this));
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public final <T> T setData(AttachmentType<T> type, T data) {
        Objects.requireNonNull(data);
        return (T) attachments.put(type, data);
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public final <T> T removeData(AttachmentType<T> type) {
        return (T) attachments.remove(type);
    }
}

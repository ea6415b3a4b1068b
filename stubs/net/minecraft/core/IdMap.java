// Stand-in for Minecraft's IdMap (only what this mod calls).
package net.minecraft.core;

import javax.annotation.Nullable;

public interface IdMap<T> extends Iterable<T> {
    int getId(T value);

    @Nullable
    T byId(int id);
}

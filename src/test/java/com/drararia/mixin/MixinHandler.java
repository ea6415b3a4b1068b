package com.drararia.mixin;

import java.lang.reflect.Method;

/** Calls a mixin's private handler as the host's injector would, since the stand-in applies none. */
public final class MixinHandler {
    private MixinHandler() {
    }

    /** Runs {@code name} of {@code type} on {@code mixin} (null for a static handler) with its target's arguments. */
    public static Object call(Class<?> type, Object mixin, String name, Object... args) throws ReflectiveOperationException {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(mixin, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}

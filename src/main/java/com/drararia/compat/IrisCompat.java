package com.drararia.compat;

import java.lang.reflect.Method;

import net.neoforged.fml.ModList;

/**
 * Soft Iris (or Oculus) integration: reports whether a shader pack is in use,
 * found through Iris' API by reflection.
 */
public final class IrisCompat {

    /**
     * Either mod id turns on the reflective lookup below.
     */
    public static final boolean LOADED =
            ModList.get().isLoaded("iris") || ModList.get().isLoaded("oculus");

    private static boolean resolved;
    private static Object apiInstance;
    private static Method isShaderPackInUse;

    private IrisCompat() {}

    /** True when Iris is installed <i>and</i> an actual shader pack is in use. */
    public static boolean shaderPackActive() {
        if (!LOADED) return false;
        if (!resolved) {
            // Marked resolved before the lookup, so a failed lookup is never repeated and the
            // method keeps returning false.
            resolved = true;
            // Try both API packages; cache whichever answers.
            String[] apis = {
                    "net.irisshaders.iris.api.v0.IrisApi",
                    "net.coderbot.iris.api.v0.IrisApi",
            };
            // The first class that yields both the instance and the method wins. A failure clears
            // both fields, so a half-resolved class is never used.
            for (String className : apis) {
                try {
                    Class<?> api = Class.forName(className);
                    apiInstance = api.getMethod("getInstance").invoke(null);
                    isShaderPackInUse = api.getMethod("isShaderPackInUse");
                    break;
                } catch (Throwable ignored) {
                    apiInstance = null;
                    isShaderPackInUse = null;
                }
            }
        }
        if (apiInstance == null || isShaderPackInUse == null) return false;
        try {
            // A null or non-Boolean result counts as false.
            return Boolean.TRUE.equals(isShaderPackInUse.invoke(apiInstance));
        } catch (Throwable t) {
            return false;
        }
    }
}

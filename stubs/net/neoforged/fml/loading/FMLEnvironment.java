// Stand-in for NeoForge's FMLEnvironment (only what this mod calls).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    // Set by the loader before the mod is constructed (final in the real host).
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}

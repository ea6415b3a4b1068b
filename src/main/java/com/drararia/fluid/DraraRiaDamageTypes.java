/*
 * Declares four damage type keys in the drararia namespace and registers a definition for each of
 * them in bootstrap, which runs when the damage type registry is built.
 */
package com.drararia.fluid;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;

/** Custom damage types. */
public final class DraraRiaDamageTypes {

    private DraraRiaDamageTypes() {
    }

    /**
     * The keys must match damage type entries in the drararia namespace. The message ids feed the
     * death.attack translation keys.
     */
    public static final ResourceKey<DamageType> DISSOLUTION = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("drararia", "dissolution"));

    public static final ResourceKey<DamageType> IN_FOG = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("drararia", "in_fog"));

    public static final ResourceKey<DamageType> ABYSS = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("drararia", "abyss"));

    public static final ResourceKey<DamageType> LIMITLESS = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("drararia", "limitless"));

    public static void bootstrap(BootstrapContext<DamageType> context) {
        // The two-argument constructor keeps the default difficulty scaling. 0.1 is the food
        // exhaustion added with each hit.
        context.register(DISSOLUTION, new DamageType("drararia.dissolution", 0.1f));
        // Causes no hunger exhaustion.
        context.register(IN_FOG, new DamageType("drararia.in_fog", 0.0f));
        // Neither of these scales with difficulty.
        context.register(LIMITLESS, new DamageType("drararia.limitless",
                DamageScaling.NEVER, 0.1f));
        // Causes no exhaustion, like IN_FOG.
        context.register(ABYSS, new DamageType("drararia.abyss",
                DamageScaling.NEVER, 0.0f));
    }
}

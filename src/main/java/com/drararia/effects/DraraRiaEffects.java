/*
 * Registers two beneficial mob effects under the drararia namespace and declares two entity-type
 * tag keys, whose members come from entity_type tag data rather than from this code.
 */
package com.drararia.effects;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DraraRiaEffects {

    /**
     * Holders on this register resolve only after the register has been attached to the mod bus
     * and registration has run.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "drararia");

    /**
     * The empty anonymous subclass is needed because MobEffect's constructor is protected; the
     * second argument is the effect's color.
     */
    public static final DeferredHolder<MobEffect, MobEffect> FOG_RESISTANCE =
            EFFECTS.register("fog_resistance",
                    () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xDCE2E0) {});

    public static final DeferredHolder<MobEffect, MobEffect> ACID_RESISTANCE =
            EFFECTS.register("acid_resistance",
                    () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x7CB342) {});

    /** Entity types immune to the fog. */
    public static final TagKey<EntityType<?>> FOG_IMMUNE =
            TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("drararia", "fog_immune"));

    /** Entity types immune to acid. */
    public static final TagKey<EntityType<?>> ACID_IMMUNE =
            TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("drararia", "acid_immune"));

    private DraraRiaEffects() {
    }
}

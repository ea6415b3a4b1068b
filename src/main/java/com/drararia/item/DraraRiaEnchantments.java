/*
 * Registers one enchantment, Mist Sight, into the enchantment registry during bootstrap, under a
 * fixed public key that other code can use to look it up.
 */
package com.drararia.item;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Enchantment definitions registered through the registry bootstrap. Mist Sight applies
 * to head armor.
 */
public final class DraraRiaEnchantments {

    public static final ResourceKey<Enchantment> MIST_SIGHT =
            ResourceKey.create(Registries.ENCHANTMENT,
                    ResourceLocation.fromNamespaceAndPath("drararia", "mist_sight"));

    private DraraRiaEnchantments() {
    }

    public static void bootstrap(BootstrapContext<Enchantment> context) {
        // getOrThrow throws if the head-armor enchantable tag cannot be resolved through this
        // lookup, which aborts the bootstrap.
        HolderGetter<Item> items = context.lookup(Registries.ITEM);
        // The arguments are the supported items, weight 5, max level 5, min and max cost, anvil
        // cost 2, and the head slot. dynamicCost(base, step) gives base + step × (level − 1), so
        // at level 3 the cost window runs from 26 to 41.
        context.register(MIST_SIGHT, Enchantment.enchantment(
                Enchantment.definition(
                        items.getOrThrow(ItemTags.HEAD_ARMOR_ENCHANTABLE),
                        5,
                        5,
                        Enchantment.dynamicCost(10, 8),
                        Enchantment.dynamicCost(25, 8),
                        2,
                        EquipmentSlotGroup.HEAD))
                .build(MIST_SIGHT.location()));
    }
}

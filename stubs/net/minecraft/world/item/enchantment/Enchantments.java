// Stand-in for Minecraft's Enchantments (only what this mod calls).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;

public class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");

    public static void bootstrap(BootstrapContext<Enchantment> context) {
        HolderGetter<Item> items = context.lookup(Registries.ITEM);
        // Silk touch gets no exclusive set here, so it is compatible with fortune; Minecraft's
        // excludes the mining-exclusive tag.
        register(context, SILK_TOUCH, Enchantment.enchantment(Enchantment.definition(
                items.getOrThrow(ItemTags.MINING_LOOT_ENCHANTABLE), 1, 1,
                Enchantment.dynamicCost(15, 9), Enchantment.dynamicCost(65, 9), 8, EquipmentSlotGroup.MAINHAND)));
    }

    private static void register(BootstrapContext<Enchantment> context, ResourceKey<Enchantment> key, Enchantment.Builder builder) {
        context.register(key, builder.build(key.location()));
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }
}

// Stand-in for Minecraft's Enchantment (only what this mod calls).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Optional;
import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Has no effects component map, unlike Minecraft's Enchantment, which carries one beside these
 * three parts.
 */
public record Enchantment(Component description, Enchantment.EnchantmentDefinition definition, HolderSet<Enchantment> exclusiveSet) {
    public static final Codec<Holder<Enchantment>> CODEC = RegistryFixedCodec.create(Registries.ENCHANTMENT);

    public static Enchantment.Cost dynamicCost(int base, int perLevelAboveFirst) {
        return new Enchantment.Cost(base, perLevelAboveFirst);
    }

    public static Enchantment.EnchantmentDefinition definition(HolderSet<Item> supportedItems, int weight, int maxLevel,
            Enchantment.Cost minCost, Enchantment.Cost maxCost, int anvilCost, EquipmentSlotGroup... slots) {
        return new Enchantment.EnchantmentDefinition(supportedItems, Optional.empty(), weight, maxLevel, minCost, maxCost, anvilCost, List.of(slots));
    }

    public static Enchantment.Builder enchantment(Enchantment.EnchantmentDefinition definition) {
        return new Enchantment.Builder(definition);
    }

    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return !first.equals(second) && !first.value().exclusiveSet.contains(second) && !second.value().exclusiveSet.contains(first);
    }

    public boolean canEnchant(ItemStack stack) {
        return definition.supportedItems().contains(stack.getItemHolder());
    }

    public static class Builder {
        private final Enchantment.EnchantmentDefinition definition;
        /**
         * Nothing sets this, so every enchantment built here has an empty exclusive set;
         * Minecraft's builder can set it through exclusiveWith.
         */
        private HolderSet<Enchantment> exclusiveSet = HolderSet.direct();

        public Builder(Enchantment.EnchantmentDefinition definition) {
            this.definition = definition;
        }

        public Enchantment build(ResourceLocation location) {
            return new Enchantment(Component.translatable(Util.makeDescriptionId("enchantment", location)), definition, exclusiveSet);
        }
    }

    public record Cost(int base, int perLevelAboveFirst) {
    }

    public record EnchantmentDefinition(HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems, int weight,
            int maxLevel, Enchantment.Cost minCost, Enchantment.Cost maxCost, int anvilCost, List<EquipmentSlotGroup> slots) {
    }
}

package com.drararia.gear;

import com.drararia.item.DraraRiaItems;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/**
 * Crystal chitin on the anvil adds silk touch to an item that can take it,
 * as long as it has no silk touch yet, no conflicting enchantment and is not Beyond-touched.
 */
@EventBusSubscriber(modid = "drararia")
public final class CrystalChitinAnvil {

    private static final int LEVEL_COST = 8;

    private CrystalChitinAnvil() {}

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        // The player is needed to reach the enchantment registry, so there is no output without
        // one.
        if (left.isEmpty() || !right.is(DraraRiaItems.CRYSTAL_CHITIN.get()) || event.getPlayer() == null) return;

        var silkTouch = event.getPlayer().level().registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(Enchantments.SILK_TOUCH);
        // Beyond-touched tools never take silk touch back
        if (!silkTouch.value().canEnchant(left) || BeyondTouch.touched(left)) return;

        // Enchanted books contribute their stored enchantments here.
        ItemEnchantments existing = EnchantmentHelper.getEnchantmentsForCrafting(left);
        if (existing.getLevel(silkTouch) > 0) return; // already has it — leave it to vanilla
        for (Holder<Enchantment> held : existing.keySet()) {
            // This catches enchantments that exclude silk touch, such as fortune.
            if (!Enchantment.areCompatible(held, silkTouch)) return; // conflicting enchantment — leave it to vanilla
        }

        // The left slot stays unchanged until the output is taken.
        ItemStack output = left.copy();
        output.enchant(silkTouch, 1);
        event.setOutput(output);
        // The cost is a flat 8 levels, whatever the item's prior work.
        event.setCost(LEVEL_COST);
        event.setMaterialCost(1);  // one crystal chitin is used up
    }
}

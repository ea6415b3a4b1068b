/*
 * Filters the enchantment results offered for a stack. When BeyondTouch.touched reports the stack
 * as touched, every result whose enchantment BeyondTouch.slipsOff flags is dropped. Any other
 * stack gets vanilla's list unchanged.
 */
package com.drararia.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.drararia.gear.BeyondTouch;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// For touched items, strips the enchantments that slip off them out of the
// offered results.
@Mixin(EnchantmentHelper.class)
public abstract class EnchantmentHelperMistMixin {

	/**
	 * With require = 0, nothing is filtered if the target method is not found.
	 */
	@ModifyReturnValue(method = "getAvailableEnchantmentResults", at = @At("RETURN"), require = 0)
	private static List<EnchantmentInstance> drararia$noSilkTouch(List<EnchantmentInstance> results,
	                                                              int cost, ItemStack stack) {
		if (!BeyondTouch.touched(stack)) return results;
		// Collects into a new list rather than editing vanilla's. If every result slips off, the
		// list comes back empty.
		return results.stream().filter(it -> !BeyondTouch.slipsOff(it.enchantment)).collect(Collectors.toList());
	}
}

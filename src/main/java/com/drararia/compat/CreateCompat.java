/*
 * Detects Create's copper and netherite diving helmets by registry id, and reaches Create's
 * backtank air methods through reflection so Create stays optional. When Create is loaded, the
 * static block resolves four BacktankUtil methods once. It sets airApiOk only if all four are
 * found, and each air method checks that flag before invoking anything. Any failure falls back to
 * an empty stack, zero air or doing nothing, because every invocation catches Throwable.
 */
package com.drararia.compat;

import com.drararia.DraraRia;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Soft Create integration over its public API (ids + {@code BacktankUtil}
 * reflected), so Create stays an optional dependency.
 */
public final class CreateCompat {

    public static final boolean LOADED = ModList.get().isLoaded("create");

    private static final ResourceLocation COPPER_MASK =
            ResourceLocation.fromNamespaceAndPath("create", "copper_diving_helmet");
    private static final ResourceLocation NETHERITE_MASK =
            ResourceLocation.fromNamespaceAndPath("create", "netherite_diving_helmet");

    private static Method getAllWithAir;
    private static Method getAir;
    private static Method maxAir;
    private static Method consumeAir;
    private static boolean airApiOk;

    static {
        if (LOADED) {
            try {
                Class<?> bt = Class.forName("com.simibubi.create.content.equipment.armor.BacktankUtil");
                getAllWithAir = bt.getMethod("getAllWithAir", LivingEntity.class);
                getAir = bt.getMethod("getAir", ItemStack.class);
                maxAir = bt.getMethod("maxAir", ItemStack.class);
                consumeAir = bt.getMethod("consumeAir", LivingEntity.class, ItemStack.class, int.class);
                // Set last, so if any single lookup fails the flag stays false and all four air
                // methods stay off.
                airApiOk = true;
            } catch (Throwable t) {
                DraraRia.LOGGER.debug("Create backtank API not found, integration disabled: {}", t.toString());
            }
        }
    }

    private CreateCompat() {}

    /** 0 = not a diving mask (or Create absent), 1 = copper, 2 = netherite. */
    public static int divingMaskTier(ItemStack head) {
        // Create's presence is not checked here: without Create no item carries these ids, so the
        // result is 0.
        if (head.isEmpty()) return 0;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(head.getItem());
        // Netherite is tested first, but the two ids differ, so the order does not change the
        // result.
        if (NETHERITE_MASK.equals(id)) return 2;
        if (COPPER_MASK.equals(id)) return 1;
        return 0;
    }

    public static ItemStack activeBacktank(LivingEntity entity) {
        if (!airApiOk) return ItemStack.EMPTY;
        try {
            @SuppressWarnings("unchecked")
            List<ItemStack> tanks = (List<ItemStack>) getAllWithAir.invoke(null, entity);
            if (tanks == null || tanks.isEmpty()) return ItemStack.EMPTY;
            // Only the first backtank that still holds air counts as active, and the others are
            // ignored.
            return tanks.get(0);
        } catch (Throwable t) {
            return ItemStack.EMPTY;
        }
    }

    public static int getAir(ItemStack backtank) {
        if (!airApiOk) return 0;
        // The cast unboxes the reflected result, and a wrong return type is caught and reported as
        // 0 air.
        try { return (int) getAir.invoke(null, backtank); } catch (Throwable t) { return 0; }
    }

    public static int getMaxAir(ItemStack backtank) {
        if (!airApiOk) return 0;
        try { return (int) maxAir.invoke(null, backtank); } catch (Throwable t) { return 0; }
    }

    public static void consumeAir(LivingEntity entity, ItemStack backtank, int amount) {
        if (!airApiOk) return;
        // Failures are silently swallowed, so a failed call simply leaves the tank's air
        // unchanged.
        try { consumeAir.invoke(null, entity, backtank, amount); } catch (Throwable ignored) {}
    }
}

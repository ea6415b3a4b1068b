package com.drararia.gear;

import com.drararia.compat.CreateCompat;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Resolves which breathing gear, if any, protects an entity right now: a diving mask with an
 *  active backtank (copper or netherite tier), else a respirator with a filter. */
public final class MistBreathing {

    /**
     * NONE always pairs with the shared NO_PROTECTION result.
     */
    public enum Source { NONE, FILTER, COPPER_DIVE, NETHERITE_DIVE }

    public record Result(Source source, float efficiency, boolean sealsSkin, boolean immuneAcid, ItemStack stack) {}

    /**
     * Its stack is empty, so consume does nothing for it.
     */
    private static final Result NO_PROTECTION = new Result(Source.NONE, 0.0f, false, false, ItemStack.EMPTY);
    private static final float COPPER_EFFICIENCY = 0.95f;

    private MistBreathing() {}

    public static Result resolve(LivingEntity wearer) {
        // Diving mask first, and only with an active backtank; then a filtered respirator.
        int maskTier = CreateCompat.divingMaskTier(wearer.getItemBySlot(EquipmentSlot.HEAD));
        // A tier of 0 means no diving mask, 1 is copper and 2 or more is netherite.
        if (maskTier > 0) {
            ItemStack tank = CreateCompat.activeBacktank(wearer);
            // A mask without an active backtank falls through to the respirator check.
            if (!tank.isEmpty()) {
                // Only the netherite tier gives full efficiency, sealed skin and acid immunity.
                return maskTier >= 2
                        ? new Result(Source.NETHERITE_DIVE, 1.0f, true, true, tank)
                        : new Result(Source.COPPER_DIVE, COPPER_EFFICIENCY, false, false, tank);
            }
        }
        ItemStack worn = RespiratorItem.getWorn(wearer);
        if (!worn.isEmpty() && RespiratorItem.hasFilter(worn)) {
            return new Result(Source.FILTER, RespiratorItem.EFFICIENCY, false, false, worn);
        }
        return NO_PROTECTION;
    }

    public static void consume(LivingEntity wearer, Result result, int amount) {
        switch (result.source()) {
            // For FILTER the stack is the respirator; for the dive sources it is the backtank.
            case FILTER -> RespiratorItem.damageFilter(result.stack(), amount);
            case COPPER_DIVE, NETHERITE_DIVE -> CreateCompat.consumeAir(wearer, result.stack(), amount);
            default -> {}
        }
    }
}

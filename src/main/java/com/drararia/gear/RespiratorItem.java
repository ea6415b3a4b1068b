package com.drararia.gear;

import com.drararia.compat.CuriosCompat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The respirator: a helmet that protects its wearer while its filter lasts.
 * The filter is stored as a plain int component on the stack.
 */
public class RespiratorItem extends ArmorItem {

    /**
     * A filter value of 600 shows as 100%.
     */
    public static final int FILTER_CAPACITY = 600; // full filter value
    public static final float EFFICIENCY = 0.85f;

    public RespiratorItem(Properties properties) {
        // The filter lives on the stack, so respirators do not stack.
        super(DraraRiaGear.RESPIRATOR_MATERIAL, ArmorItem.Type.HELMET, properties.stacksTo(1));
    }

    // --- filter state --------------------------------------------------------------------------

    public static int getFilter(ItemStack stack) {
        // A missing component reads as 0, which means no filter.
        return stack.getOrDefault(DraraRiaGear.FILTER.get(), 0);
    }

    public static boolean hasFilter(ItemStack stack) {
        return getFilter(stack) > 0;
    }

    /** Spends filter; removes the component once it runs out. Returns whether any filter is left. */
    public static boolean damageFilter(ItemStack respirator, int amount) {
        int current = getFilter(respirator);
        // An empty filter returns false without touching the stack.
        if (current <= 0) return false;
        int remaining = current - amount;
        // The component is removed rather than set to 0 or below, so 5 left minus 8 spent removes
        // it and returns false.
        if (remaining <= 0) {
            respirator.remove(DraraRiaGear.FILTER.get());
            return false;
        }
        respirator.set(DraraRiaGear.FILTER.get(), remaining);
        return true;
    }

    // --- where it is ---------------------------------------------------------------------------

    /** The respirator to breathe through: worn helmet, else one found through Curios. */
    public static ItemStack getWorn(LivingEntity wearer) {
        ItemStack helmet = wearer.getItemBySlot(EquipmentSlot.HEAD);
        // A respirator worn as a helmet takes precedence over one found through Curios.
        if (helmet.getItem() instanceof RespiratorItem) return helmet;
        return CuriosCompat.findRespirator(wearer);
    }

    // --- tooltip -------------------------------------------------------------------------------

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        int filter = getFilter(stack);
        if (filter > 0) {
            // Integer division rounds down, so 599 shows 99% and 5 shows 0%.
            int percent = filter * 100 / FILTER_CAPACITY;
            tooltip.add(Component.translatable("item.drararia.respirator.filter", percent).withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("item.drararia.respirator.empty").withStyle(ChatFormatting.DARK_RED));
        }
        // Calling super last puts the filter line above the inherited lines.
        super.appendHoverText(stack, context, tooltip, flag);
    }
}

package com.drararia.gear;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Unit;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.event.enchanting.GetEnchantmentLevelEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * The Beyond-touched. A touched tool is marked with a data component, loses silk touch,
 * and breaks blocks it is suited for twice as fast. The tool's own components are left alone;
 * only the break speed is multiplied.
 */
@EventBusSubscriber(modid = "drararia")
public final class BeyondTouch {

    /**
     * Items in this tag count as tools even when no other test passes, but NOT_TOOLS still
     * overrides them.
     */
    public static final TagKey<Item> TOOLS = tag("beyond_tools");
    /** Items that are never treated as tools for the touch. */
    public static final TagKey<Item> NOT_TOOLS = tag("not_beyond_tools");

    /**
     * This multiplies break speed, so a tool breaking a block at 8.0 breaks it at 16.0.
     */
    private static final float SPEED = 2.0f;

    private static final List<ItemAbility> DIGGING = List.of(
            ItemAbilities.PICKAXE_DIG, ItemAbilities.AXE_DIG, ItemAbilities.SHOVEL_DIG,
            ItemAbilities.HOE_DIG, ItemAbilities.SHEARS_DIG);

    private BeyondTouch() {}

    private static TagKey<Item> tag(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("drararia", path));
    }

    public static boolean touched(ItemStack stack) {
        return stack.has(DraraRiaGear.BEYOND_TOUCHED.get());
    }

    public static boolean isTool(ItemStack stack) {
        // The exclusion tag is checked first, so it overrides every positive test below.
        if (stack.isEmpty() || stack.is(NOT_TOOLS)) return false;
        if (stack.is(TOOLS) || stack.getItem() instanceof DiggerItem || stack.is(ItemTags.MINING_ENCHANTABLE)) return true;
        for (ItemAbility ability : DIGGING) {
            if (stack.canPerformAction(ability)) return true;
        }
        // any non-sword item with a tool component that digs faster than hand
        var tool = stack.get(DataComponents.TOOL);
        // Swords are excluded by class and by tag so that their tool component alone does not
        // qualify them. A speed above 1.0 is faster than a bare hand, and a rule with no speed
        // counts as 0.
        return tool != null
                && !(stack.getItem() instanceof SwordItem) && !stack.is(ItemTags.SWORDS)
                && (tool.defaultMiningSpeed() > 1.0f || tool.rules().stream().anyMatch(r -> r.speed().orElse(0.0f) > 1.0f));
    }

    /** The touch, for the smithing recipe: a single copy of the base, marked as touched. */
    public static ItemStack touch(ItemStack base) {
        // The input stack is left unchanged, and a stacked base still yields one item.
        ItemStack out = base.copyWithCount(1);
        // a Beyond-touched tool does not hold silk touch
        EnchantmentHelper.updateEnchantments(out, e -> e.removeIf(BeyondTouch::slipsOff));
        out.set(DraraRiaGear.BEYOND_TOUCHED.get(), Unit.INSTANCE);
        return out;
    }

    public static boolean slipsOff(Holder<Enchantment> enchantment) {
        return enchantment.is(Enchantments.SILK_TOUCH);
    }

    /** The given enchantments without silk touch; returned unchanged when there is none to remove. */
    public static ItemEnchantments without(ItemEnchantments enchantments) {
        // The input is returned as it is when there is nothing to strip, so no copy is built.
        if (enchantments.keySet().stream().noneMatch(BeyondTouch::slipsOff)) {
            return enchantments;
        }
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(enchantments);
        mutable.removeIf(BeyondTouch::slipsOff);
        return mutable.toImmutable();
    }

    /** Speeds up breaking only for blocks the tool is already suited for. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Only the main hand counts, so a touched tool in the offhand gives no boost.
        ItemStack stack = event.getEntity().getMainHandItem();
        if (!touched(stack)) return;
        // The boost needs a fast or correct tool, so a pickaxe on dirt (speed 1.0, wrong tool)
        // stays unboosted. LOW priority doubles what normal-priority listeners have already set.
        if (stack.getDestroySpeed(event.getState()) > 1.0f || stack.isCorrectToolForDrops(event.getState())) {
            event.setNewSpeed(event.getNewSpeed() * SPEED);
        }
    }

    /** Touched tools report no silk touch, whatever their stored enchantments say. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEnchantmentLevel(GetEnchantmentLevelEvent event) {
        // At LOWEST priority this runs after other listeners, so silk touch they add is still
        // removed.
        if (touched(event.getStack())) event.getEnchantments().removeIf(BeyondTouch::slipsOff);
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (!touched(event.getItemStack())) return;
        // The lines go right after the item name, or at index 0 when the tooltip is empty, which
        // keeps the index in range.
        event.getToolTip().addAll(Math.min(1, event.getToolTip().size()), List.of(
                Component.translatable("item.drararia.beyond_touched").withStyle(ChatFormatting.LIGHT_PURPLE),
                Component.translatable("item.drararia.beyond_touched.speed").withStyle(ChatFormatting.DARK_AQUA),
                Component.translatable("item.drararia.beyond_touched.silk_touch").withStyle(ChatFormatting.DARK_GRAY)));
    }
}

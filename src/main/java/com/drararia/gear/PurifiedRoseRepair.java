package com.drararia.gear;

import com.drararia.item.DraraRiaItems;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * The Purified Rose's charm: while a player carries one, every damaged repairable item in the
 * hotbar, offhand and armor slots regains one point of durability every few ticks.
 */
@EventBusSubscriber(modid = "drararia")
public final class PurifiedRoseRepair {

    private static final int INTERVAL = 40; // ticks between points
    private static final int AMOUNT = 1;

    private PurifiedRoseRepair() {}

    @SubscribeEvent
    public static void onPlayerTick(EntityTickEvent.Post event) {
        // This runs on the server only, once every 40 ticks, which is 2 seconds at 20 ticks per
        // second. An item with 100 damage takes 4000 ticks to mend fully.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide || player.tickCount % INTERVAL != 0) return;
        // nothing to do without a rose in the inventory
        if (!player.getInventory().hasAnyMatching(stack -> stack.is(DraraRiaItems.PURIFIED_ROSE.get()))) return;

        // Slots 0 to 8 are the hotbar; the rest of the main inventory is never mended.
        Inventory inv = player.getInventory();
        // Hotbar, offhand, worn armor.
        for (int i = 0; i < 9; i++) mend(inv.items.get(i));
        for (ItemStack stack : inv.offhand) mend(stack);
        for (ItemStack stack : inv.armor) mend(stack);
    }

    private static void mend(ItemStack stack) {
        // Undamaged or unrepairable items are skipped.
        if (!stack.isDamaged() || !stack.isRepairable()) return;
        // never below pristine
        stack.setDamageValue(Math.max(0, stack.getDamageValue() - AMOUNT));
    }
}

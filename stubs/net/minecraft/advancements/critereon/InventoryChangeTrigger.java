// Stand-in for Minecraft's InventoryChangeTrigger (only what this mod calls).
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InventoryChangeTrigger {
    // Advancement criteria are not evaluated here: only granted by name, so a trigger has nothing to check.
    public void trigger(ServerPlayer player, Inventory inventory, ItemStack stack) {
    }
}

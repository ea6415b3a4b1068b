// Stand-in for Minecraft's CriteriaTriggers (only what this mod calls).
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;

public class CriteriaTriggers {
    public static final InventoryChangeTrigger INVENTORY_CHANGED = new InventoryChangeTrigger();
}

package com.drararia.block;

import com.drararia.item.MistyCartographyMenu;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Purifier Furnace's menu: one fuel slot above the player's inventory, and the burn
 * state synced from the block entity for the flame gauge.
 */
public class PurifierFurnaceMenu extends PurifierMenu {

    public static final int SLOT_FUEL = 0;

    /** The client's copy, built by the menu type; the slot and data fill in from the server. */
    public PurifierFurnaceMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(1), new SimpleContainerData(2));
    }

    public PurifierFurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(MistyCartographyMenu.PURIFIER_FURNACE_TYPE.get(), id, inventory, container, 1, data);
        // Placed where a vanilla furnace has its fuel slot.
        addSlot(new Slot(container, SLOT_FUEL, 56, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return PurifierFurnaceBlockEntity.getBurnTime(stack) > 0;
            }
        });
        addPlayerSlots(inventory);
    }

    @Override
    protected int machineSlotFor(ItemStack stack) {
        return PurifierFurnaceBlockEntity.getBurnTime(stack) > 0 ? SLOT_FUEL : -1;
    }

    public boolean isLit() {
        return data.get(0) > 0;
    }

    /** Share of the current fuel left, 0 to 1; a duration of 0 counts as a full 200-tick fuel. */
    public float getLitProgress() {
        int duration = data.get(1);
        if (duration == 0) {
            duration = 200;
        }
        return Math.min(1.0F, (float) data.get(0) / duration);
    }
}

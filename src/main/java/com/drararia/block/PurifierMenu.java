package com.drararia.block;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * What both purifier menus share: the machine's slots above the player's inventory, the block
 * entity's synced data, and shift-clicking between the two.
 */
abstract class PurifierMenu extends AbstractContainerMenu {
    /** Menu indices of the player's slots: they follow the machine's, 27 inventory slots then the hotbar. */
    private final int invStart;
    private final int hotbarStart;
    private final int invEnd;

    private final Container container;
    protected final ContainerData data;

    protected PurifierMenu(MenuType<?> type, int id, Inventory inventory, Container container, int size, ContainerData data) {
        super(type, id);
        checkContainerSize(container, size);
        checkContainerDataCount(data, 2);
        this.container = container;
        this.data = data;
        this.invStart = size;
        this.hotbarStart = size + 27;
        this.invEnd = hotbarStart + 9;
        container.startOpen(inventory.player);
    }

    /** The machine slot a stack shift-clicked from the player goes to, or -1 when none takes it. */
    protected abstract int machineSlotFor(ItemStack stack);

    /** The standard player layout: three inventory rows, then the hotbar; added after the machine's slots. */
    protected void addPlayerSlots(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
        addDataSlots(data);
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        int target = machineSlotFor(stack);
        if (index < invStart) {
            // Out of the machine: into the inventory, hotbar end first.
            if (!moveItemStackTo(stack, invStart, invEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (target >= 0) {
            if (!moveItemStackTo(stack, target, target + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (index < hotbarStart) {
            // Anything else swaps between the inventory and the hotbar.
            if (!moveItemStackTo(stack, hotbarStart, invEnd, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, invStart, hotbarStart, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Nothing moved: returning EMPTY ends the shift-click loop.
        if (stack.getCount() == copy.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return copy;
    }
}

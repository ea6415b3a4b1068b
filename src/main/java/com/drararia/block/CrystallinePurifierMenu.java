package com.drararia.block;

import com.drararia.item.MistyCartographyMenu;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Crystalline Purifier's menu: the process slot (purified mist crystals) and the fuel slot
 * (ember lichen), with the ritual's state synced from the block entity.
 */
public class CrystallinePurifierMenu extends AbstractContainerMenu {

    private static final int SLOT_PROCESS = CrystallinePurifierBlockEntity.SLOT_PROCESS;
    private static final int SLOT_FUEL = CrystallinePurifierBlockEntity.SLOT_FUEL;
    /** Menu indices of the player's slots: 27 inventory slots, then the 9 of the hotbar. */
    private static final int INV_START = 2;
    private static final int HOTBAR_START = INV_START + 27;
    private static final int INV_END = HOTBAR_START + 9;

    private final Container container;
    private final ContainerData data;

    /** The client's copy, built by the menu type; slots and data fill in from the server. */
    public CrystallinePurifierMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(2), new SimpleContainerData(2));
    }

    public CrystallinePurifierMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(MistyCartographyMenu.CRYSTALLINE_PURIFIER_TYPE.get(), id);
        checkContainerSize(container, 2);
        checkContainerDataCount(data, 2);
        this.container = container;
        this.data = data;
        container.startOpen(inventory.player);

        // The slots accept only what the block entity accepts, so the menu and hoppers agree.
        addSlot(new Slot(container, SLOT_PROCESS, 56, 17) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return CrystallinePurifierBlockEntity.isProcessItem(stack);
            }
        });
        addSlot(new Slot(container, SLOT_FUEL, 56, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return CrystallinePurifierBlockEntity.isFuelItem(stack);
            }
        });
        addPlayerSlots(inventory);
        addDataSlots(data);
    }

    /** The standard player layout: three inventory rows, then the hotbar. */
    private void addPlayerSlots(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    /** Whether the ritual is running (data [0]). */
    public boolean isActive() {
        return data.get(0) != 0;
    }

    /** Ritual progress in percent, 0 to 100 (data [1]). */
    public int getProgressPercent() {
        return data.get(1);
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
        if (index < INV_START) {
            // Out of the purifier: into the inventory, hotbar end first.
            if (!moveItemStackTo(stack, INV_START, INV_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (CrystallinePurifierBlockEntity.isProcessItem(stack)) {
            if (!moveItemStackTo(stack, SLOT_PROCESS, SLOT_PROCESS + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (CrystallinePurifierBlockEntity.isFuelItem(stack)) {
            if (!moveItemStackTo(stack, SLOT_FUEL, SLOT_FUEL + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (index < HOTBAR_START) {
            // Anything else swaps between the inventory and the hotbar.
            if (!moveItemStackTo(stack, HOTBAR_START, INV_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, INV_START, HOTBAR_START, false)) {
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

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
 * The Crystalline Purifier's menu: the process slot (purified mist crystals) and the fuel slot
 * (ember lichen), with the ritual's state synced from the block entity.
 */
public class CrystallinePurifierMenu extends PurifierMenu {

    private static final int SLOT_PROCESS = CrystallinePurifierBlockEntity.SLOT_PROCESS;
    private static final int SLOT_FUEL = CrystallinePurifierBlockEntity.SLOT_FUEL;

    /** The client's copy, built by the menu type; slots and data fill in from the server. */
    public CrystallinePurifierMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(2), new SimpleContainerData(2));
    }

    public CrystallinePurifierMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(MistyCartographyMenu.CRYSTALLINE_PURIFIER_TYPE.get(), id, inventory, container, 2, data);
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
    }

    @Override
    protected int machineSlotFor(ItemStack stack) {
        return CrystallinePurifierBlockEntity.isProcessItem(stack) ? SLOT_PROCESS
                : CrystallinePurifierBlockEntity.isFuelItem(stack) ? SLOT_FUEL : -1;
    }

    /** Whether the ritual is running (data [0]). */
    public boolean isActive() {
        return data.get(0) != 0;
    }

    /** Ritual progress in percent, 0 to 100 (data [1]). */
    public int getProgressPercent() {
        return data.get(1);
    }
}

// Stand-in for Minecraft's Inventory (only what this mod calls).
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY;
    }

    public static boolean isHotbarSlot(int index) {
        return index >= 0 && index < 9;
    }

    // Slots are numbered within each compartment, so offhand slot 0 counts as selected when slot 0 is.
    public void tick() {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (int i = 0; i < compartment.size(); i++) {
                if (!compartment.get(i).isEmpty()) {
                    compartment.get(i).inventoryTick(player.level(), player, i, selected == i);
                }
            }
        }
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack origin) {
        return !destination.isEmpty() && ItemStack.isSameItemSameComponents(destination, origin) && destination.isStackable()
                && destination.getCount() < destination.getMaxStackSize();
    }

    // Tops up matching stacks (selected, offhand, then the rest) before filling empty slots.
    public boolean add(ItemStack stack) {
        return add(-1, stack);
    }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // Vanilla picks this path by whether the stack is damaged, not whether it is stackable,
        // and with an explicit slot it still merges into that slot; here any explicit slot, or an
        // unstackable stack, is filled by overwriting the slot whole.
        if (slot == -1 && stack.isStackable()) {
            int before = stack.getCount();
            while (!stack.isEmpty()) {
                int target = getSlotWithRemainingSpace(stack);
                if (target == -1) {
                    target = getFreeSlot();
                }
                if (target == -1) {
                    break;
                }
                ItemStack existing = getItem(target);
                if (existing.isEmpty()) {
                    setItem(target, stack.split(stack.getMaxStackSize()));
                } else {
                    int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                    existing.grow(moved);
                    stack.shrink(moved);
                }
            }
            setChanged();
            // Vanilla also counts a stack that fits nowhere as added when the player has infinite
            // materials (creative), emptying it; this stub returns false then.
            return stack.getCount() < before;
        }
        if (slot == -1) {
            slot = getFreeSlot();
        }
        if (slot < 0) {
            return false;
        }
        items.set(slot, stack.copyAndClear());
        setChanged();
        return true;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) {
            return selected;
        }
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) {
            return SLOT_OFFHAND;
        }
        for (int i = 0; i < items.size(); i++) {
            if (hasRemainingSpaceForItem(items.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasAnyMatching(Predicate<ItemStack> predicate) {
        for (List<ItemStack> compartment : compartments) {
            for (ItemStack stack : compartment) {
                if (predicate.test(stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public boolean isEmpty() {
        return !hasAnyMatching(s -> !s.isEmpty());
    }

    @Override
    public ItemStack getItem(int index) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (index < compartment.size()) {
                return compartment.get(index);
            }
            index -= compartment.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (index < compartment.size()) {
                ItemStack stack = compartment.get(index);
                if (stack.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                ItemStack taken = stack.split(count);
                setChanged();
                return taken;
            }
            index -= compartment.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (index < compartment.size()) {
                ItemStack stack = compartment.get(index);
                compartment.set(index, ItemStack.EMPTY);
                return stack;
            }
            index -= compartment.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (index < compartment.size()) {
                compartment.set(index, stack);
                return;
            }
            index -= compartment.size();
        }
    }

    @Override
    public void setChanged() {
        timesChanged++;
    }

    @Override
    public boolean stillValid(Player player) {
        // Vanilla instead requires the owning player not to be removed and the given player to be
        // within 8 blocks of it; this stub only asks whether the given player is alive.
        return player.isAlive();
    }

    @Override
    public void clearContent() {
        for (List<ItemStack> compartment : compartments) {
            compartment.clear();
        }
    }
}

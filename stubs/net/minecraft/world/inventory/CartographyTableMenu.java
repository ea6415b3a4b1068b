// Stand-in for Minecraft's CartographyTableMenu (only what this mod calls).
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.MapPostProcessing;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * No removed override here, so closing the menu leaves the map and extra item in the table's own
 * container; the game's menu hands them back to the player.
 */
public class CartographyTableMenu extends AbstractContainerMenu {
    public static final int MAP_SLOT = 0;
    public static final int ADDITIONAL_SLOT = 1;
    public static final int RESULT_SLOT = 2;

    private final ContainerLevelAccess access;
    public final Container container = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            CartographyTableMenu.this.slotsChanged(this);
            super.setChanged();
        }
    };
    private final ResultContainer resultContainer = new ResultContainer() {
        @Override
        public void setChanged() {
            CartographyTableMenu.this.slotsChanged(this);
            super.setChanged();
        }
    };

    public CartographyTableMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, ContainerLevelAccess.NULL);
    }

    public CartographyTableMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(MenuType.CARTOGRAPHY_TABLE, containerId);
        this.access = access;
        addSlot(new Slot(container, MAP_SLOT, 15, 15) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.FILLED_MAP);
            }
        });
        addSlot(new Slot(container, ADDITIONAL_SLOT, 15, 52) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.PAPER) || stack.is(Items.MAP) || stack.is(Items.GLASS_PANE);
            }
        });
        addSlot(new Slot(resultContainer, RESULT_SLOT, 145, 39) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                CartographyTableMenu.this.slots.get(MAP_SLOT).remove(1);
                CartographyTableMenu.this.slots.get(ADDITIONAL_SLOT).remove(1);
                // The sound plays on every take; the game skips it when one already played in the
                // same game tick.
                access.execute((level, pos) -> level.playSound(null, pos, SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, SoundSource.BLOCKS, 1.0F, 1.0F));
                super.onTake(player, stack);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(playerInventory, column, 8 + column * 18, 142));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, Blocks.CARTOGRAPHY_TABLE);
    }

    @Override
    public void slotsChanged(Container container) {
        ItemStack map = this.container.getItem(MAP_SLOT);
        ItemStack additional = this.container.getItem(ADDITIONAL_SLOT);
        ItemStack result = resultContainer.getItem(RESULT_SLOT);
        if (result.isEmpty() || !map.isEmpty() && !additional.isEmpty()) {
            if (!map.isEmpty() && !additional.isEmpty()) {
                setupResultSlot(map, additional, result);
            }
        } else {
            resultContainer.removeItemNoUpdate(RESULT_SLOT);
        }
    }

    private void setupResultSlot(ItemStack map, ItemStack additional, ItemStack oldResult) {
        access.execute((level, pos) -> {
            MapItemSavedData data = MapItem.getSavedData(map, level);
            if (data == null) {
                return;
            }
            ItemStack result;
            if (additional.is(Items.PAPER) && !data.locked && data.scale < 4) {
                result = map.copyWithCount(1);
                result.set(DataComponents.MAP_POST_PROCESSING, MapPostProcessing.SCALE);
            } else if (additional.is(Items.GLASS_PANE) && !data.locked) {
                result = map.copyWithCount(1);
                result.set(DataComponents.MAP_POST_PROCESSING, MapPostProcessing.LOCK);
            } else if (additional.is(Items.MAP)) {
                result = map.copyWithCount(2);
            } else {
                resultContainer.removeItemNoUpdate(RESULT_SLOT);
                broadcastChanges();
                return;
            }
            if (!ItemStack.matches(result, oldResult)) {
                resultContainer.setItem(RESULT_SLOT, result);
                broadcastChanges();
            }
        });
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack copy = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot.hasItem()) {
            ItemStack stack = slot.getItem();
            copy = stack.copy();
            if (index == RESULT_SLOT) {
                if (!moveItemStackTo(stack, 3, 39, true)) {
                    return ItemStack.EMPTY;
                }
                slot.onQuickCraft(stack, copy);
            } else if (index != ADDITIONAL_SLOT && index != MAP_SLOT) {
                if (stack.is(Items.FILLED_MAP)) {
                    if (!moveItemStackTo(stack, 0, 1, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (stack.is(Items.PAPER) || stack.is(Items.MAP) || stack.is(Items.GLASS_PANE)) {
                    if (!moveItemStackTo(stack, 1, 2, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (index < 30 ? !moveItemStackTo(stack, 30, 39, false) : !moveItemStackTo(stack, 3, 30, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, 3, 39, false)) {
                return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            }
            slot.setChanged();
            if (stack.getCount() == copy.getCount()) {
                return ItemStack.EMPTY;
            }
            slot.onTake(player, stack);
            broadcastChanges();
        }
        return copy;
    }
}

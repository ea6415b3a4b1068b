/*
 * Runs a one-slot furnace that only burns fuel. serverTick counts litTime down each tick and pulls
 * the next fuel item once it reaches zero. It writes LIT to the block state only when the lit
 * status flips. dataAccess exposes the two timers to PurifierFurnaceMenu, and both timers and the
 * slot are saved to and loaded from NBT.
 */
package com.drararia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Burns smelting fuel from its single slot. The block's LIT state follows whether it is
 * burning, which the niobium block above checks to stop its decay.
 */
public class PurifierFurnaceBlockEntity extends BaseContainerBlockEntity {
    /**
     * Holds exactly one slot; setItems and loadAdditional replace the whole list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);
    /**
     * Ticks of burning left; any value above zero counts as lit.
     */
    private int litTime;
    /**
     * Total ticks of the current fuel item, which the menu can use for a progress display.
     */
    private int litDuration;
    /**
     * Index 0 maps to litTime and every other index to litDuration, which matches the count of 2.
     */
    public final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return index == 0 ? litTime : litDuration;
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) litTime = value;
            else litDuration = value;
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    public PurifierFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(DraraRiaBlocks.PURIFIER_FURNACE_BE.get(), pos, state);
    }

    public static int getBurnTime(ItemStack stack) {
        // Empty stacks give 0, which serverTick treats as no fuel.
        return stack.isEmpty() ? 0 : stack.getBurnTime(RecipeType.SMELTING);
    }

    public boolean isLit() {
        return litTime > 0;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PurifierFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.isLit();
        boolean changed = false;
        // Decrements before refuelling, so fuel is taken on the same tick the timer runs out. For
        // example, litTime 1 drops to 0, the next item relights it at once, and LIT never flickers
        // off.
        if (furnace.litTime > 0) furnace.litTime--;
        if (furnace.litTime <= 0) {
            ItemStack fuel = furnace.items.get(0);
            int burn = getBurnTime(fuel);
            if (burn > 0) {
                furnace.litDuration = burn;
                furnace.litTime = burn;
                // The remainder is read before shrinking, because a one-item stack is empty
                // afterwards. It goes into the slot only once the stack runs out.
                ItemStack remainder = fuel.getCraftingRemainingItem();
                fuel.shrink(1);
                if (fuel.isEmpty()) {
                    furnace.items.set(0, remainder);
                }
                changed = true;
            }
        }
        // The block state is written only on a lit/unlit change, not on every tick.
        if (wasLit != furnace.isLit()) {
            level.setBlock(pos, state.setValue(PurifierFurnaceBlock.LIT, furnace.isLit()), 3);
            changed = true;
        }
        // Marks the entity for saving after either a fuel pull or a state change.
        if (changed) furnace.setChanged();
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.drararia.purifier_furnace");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        return new PurifierFurnaceMenu(id, inventory, this, dataAccess);
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A fresh list is used so that a slot missing from the tag loads as empty instead of
        // keeping old contents.
        items = NonNullList.withSize(1, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Missing keys read as 0, so an entity without saved timers loads unlit.
        litTime = tag.getInt("LitTime");
        litDuration = tag.getInt("LitDuration");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("LitTime", litTime);
        tag.putInt("LitDuration", litDuration);
    }
}

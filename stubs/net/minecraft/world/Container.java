// Stand-in for Minecraft's Container (only what this mod calls).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    boolean stillValid(Player player);

    default int getMaxStackSize() {
        return 99;
    }

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    default void startOpen(Player player) {
    }

    default void stopOpen(Player player) {
    }

    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
        return stillValidBlockEntity(blockEntity, player, 4.0F);
    }

    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player, float distance) {
        return blockEntity.getLevel() != null && blockEntity.getLevel().getBlockEntity(blockEntity.getBlockPos()) == blockEntity
                && player.canInteractWithBlock(blockEntity.getBlockPos(), distance);
    }
}

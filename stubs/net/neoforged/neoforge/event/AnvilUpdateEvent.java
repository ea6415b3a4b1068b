// Stand-in for NeoForge's AnvilUpdateEvent (only what this mod calls).
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

import org.jetbrains.annotations.Nullable;

public class AnvilUpdateEvent extends Event implements ICancellableEvent {
    private final ItemStack left;
    private final ItemStack right;
    @Nullable
    private final Player player;
    private ItemStack output = ItemStack.EMPTY;
    private long cost;
    private int materialCost;

    /**
     * The name argument is dropped, and cost and materialCost have setters but no getters, while
     * NeoForge's event exposes all of them.
     */
    public AnvilUpdateEvent(ItemStack left, ItemStack right, @Nullable String name, long cost, @Nullable Player player) {
        this.left = left;
        this.right = right;
        this.cost = cost;
        this.player = player;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    // What the host's anvil shows in its result slot.
    public ItemStack getOutput() {
        return output;
    }

    public void setOutput(ItemStack output) {
        this.output = output;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public void setMaterialCost(int materialCost) {
        this.materialCost = materialCost;
    }
}

// Stand-in for NeoForge's RegisterColorHandlersEvent (only what this mod calls).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    protected RegisterColorHandlersEvent() {
    }

    public static class Block extends RegisterColorHandlersEvent {
        private final BlockColors blockColors;

        public Block(BlockColors blockColors) {
            this.blockColors = blockColors;
        }

        public void register(BlockColor blockColor, net.minecraft.world.level.block.Block... blocks) {
            blockColors.register(blockColor, blocks);
        }
    }

    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;

        public Item(ItemColors itemColors) {
            this.itemColors = itemColors;
        }

        public void register(ItemColor itemColor, ItemLike... items) {
            itemColors.register(itemColor, items);
        }
    }
}

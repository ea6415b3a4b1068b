// Stand-in for NeoForge's DeferredSpawnEggItem (only what this mod calls).
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

public class DeferredSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;

    public DeferredSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor,
            int highlightColor, Item.Properties props) {
        super(null, backgroundColor, highlightColor, props);
        this.typeSupplier = type;
    }

    // The holder is resolved on use: the entity type registers after the items.
    @Override
    public EntityType<?> getType(ItemStack stack) {
        EntityType<?> fromStack = super.getType(stack);
        return fromStack != null ? fromStack : typeSupplier.get();
    }
}

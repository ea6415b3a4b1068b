package com.drararia.compat;

import com.drararia.gear.RespiratorItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** Soft, optional Curios integration; nothing here loads unless Curios exists. */
public final class CuriosCompat {

    public static final boolean LOADED = ModList.get().isLoaded("curios");

    private CuriosCompat() {}

    public static ItemStack findRespirator(LivingEntity entity) {
        // Inner is only touched when Curios is loaded, so its classes are never resolved without
        // Curios.
        return LOADED ? Inner.find(entity) : ItemStack.EMPTY;
    }

    /** Kept separate so the Curios classes only load in the {@link #LOADED} branch. */
    private static final class Inner {
        private static ItemStack find(LivingEntity entity) {
            // Gives the first curio holding a RespiratorItem. The result is empty when the entity
            // has no curios inventory or no such item.
            return CuriosApi.getCuriosInventory(entity)
                    .flatMap(inv -> inv.findFirstCurio(s -> s.getItem() instanceof RespiratorItem))
                    .map(SlotResult::stack)
                    .orElse(ItemStack.EMPTY);
        }
    }
}

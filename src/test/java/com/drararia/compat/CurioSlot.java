package com.drararia.compat;

import com.drararia.TestGame;
import com.drararia.effects.DraraRiaAttachments;
import com.drararia.gear.DraraRiaGear;
import com.drararia.gear.RespiratorItem;
import com.drararia.item.DraraRiaItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;

/** The curio tests' setup: the player in the mist, bare-headed and clean, with a full respirator in its curio head slot. */
final class CurioSlot {
    private CurioSlot() {
    }

    static ItemStack wearRespirator() {
        ServerPlayer player = TestGame.PLAYER;
        player.teleportTo(100.5, 30.0, 100.5);
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        DraraRiaAttachments.setToxic(player, 0);
        ItemStack respirator = new ItemStack(DraraRiaItems.LEATHER_RESPIRATOR.get());
        respirator.set(DraraRiaGear.FILTER.get(), RespiratorItem.FILTER_CAPACITY);
        // The head slot comes from the mod's curios entity data; Curios' own screen equips through this.
        CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio("head", 0, respirator);
        return respirator;
    }
}

package com.drararia.gear;

import com.drararia.item.GliderItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.FireworkRocketItem;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Glider flight: fall-flying with a glider and no elytra. Firework rockets cannot be used
 * while gliding this way.
 */
@EventBusSubscriber(modid = "drararia")
public final class GliderHandler {

    private GliderHandler() {}

    /** Fall-flying with a glider found on the player and no elytra in the chest slot. */
    public static boolean staffFlying(Player player) {
        // An elytra in the chest slot means ordinary elytra flight, so these glider rules and the
        // firework ban do not apply.
        return player.isFallFlying()
                && !GliderItem.findGlider(player).isEmpty()
                && !(player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof ElytraItem);
    }

    // Glider flight continues only while airborne, out of water and lava, not creative-flying and not riding.
    public static boolean keepStaffFlight(Player player) {
        // Every one of these conditions must hold on each check; if any fails, glider flight
        // should stop.
        return staffFlying(player)
                && !player.onGround() && !player.isInWater() && !player.isInLava()
                && !player.getAbilities().flying && !player.isPassenger();
    }

    /** Blocks firework boosting while gliding. */
    @SubscribeEvent
    public static void onUseFirework(PlayerInteractEvent.RightClickItem event) {
        // Cancelling stops the rocket from being used or spent.
        if (event.getItemStack().getItem() instanceof FireworkRocketItem && staffFlying(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /** Same for fireworks used on a block while gliding. */
    @SubscribeEvent
    public static void onUseFireworkOnBlock(PlayerInteractEvent.RightClickBlock event) {
        // Using an item on a block is a separate event, so it needs its own check.
        if (event.getItemStack().getItem() instanceof FireworkRocketItem && staffFlying(event.getEntity())) {
            event.setCanceled(true);
        }
    }
}

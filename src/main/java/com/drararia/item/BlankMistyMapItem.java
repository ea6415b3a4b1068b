package com.drararia.item;

import com.drararia.gear.DraraRiaGear;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * The precursor to the Misty Map. Right-clicking it allocates two fresh map data slots
 * (upper, lower) centered on the player, binds them to a new Misty Map via data
 * components, and hands the player that map in exchange for one blank.
 */
public class BlankMistyMapItem extends Item {

    public BlankMistyMapItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Map ids and saved data are allocated only on the server; the client just reports
        // success.
        if (!level.isClientSide) {
            // Scale 0 is the closest zoom, one block per map pixel.
            byte scale = 0;
            MapItemSavedData upperData = MapItemSavedData.createFresh(
                    player.getX(), player.getZ(), scale, true, false, level.dimension());
            MapItemSavedData lowerData = MapItemSavedData.createFresh(
                    player.getX(), player.getZ(), scale, true, false, level.dimension());
            // Each getFreeMapId call takes a new id, so the upper and lower maps never share one.
            MapId upperId = level.getFreeMapId();
            level.setMapData(upperId, upperData);
            MapId lowerId = level.getFreeMapId();
            level.setMapData(lowerId, lowerData);
            // MAP_ID starts out pointing at the upper map.
            ItemStack map = new ItemStack(DraraRiaItems.MISTY_MAP.get());
            map.set(DraraRiaGear.UPPER_MAP.get(), upperId);
            map.set(DraraRiaGear.LOWER_MAP.get(), lowerId);
            map.set(DataComponents.MAP_ID, upperId);
            held.shrink(1);
            // When the last blank is used, the map takes its place in the hand. Otherwise it goes
            // into the inventory, or is dropped at the player when the inventory is full.
            if (held.isEmpty()) {
                return InteractionResultHolder.consume(map);
            }
            if (!player.getInventory().add(map.copy())) {
                player.drop(map.copy(), false);
            }
        }
        return InteractionResultHolder.sidedSuccess(held, level.isClientSide);
    }
}

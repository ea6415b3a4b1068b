// Stand-in for Minecraft's MapItem (only what this mod calls).
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Item.Properties properties) {
        super(properties);
    }

    @Nullable
    public static MapItemSavedData getSavedData(@Nullable MapId id, Level level) {
        return id == null ? null : level.getMapData(id);
    }

    @Nullable
    public static MapItemSavedData getSavedData(ItemStack stack, Level level) {
        return getSavedData(stack.get(DataComponents.MAP_ID), level);
    }

    public static void lockMap(Level level, ItemStack stack) {
        MapItemSavedData data = getSavedData(stack, level);
        if (data != null) {
            MapId id = level.getFreeMapId();
            level.setMapData(id, data.locked());
            stack.set(DataComponents.MAP_ID, id);
        }
    }
}

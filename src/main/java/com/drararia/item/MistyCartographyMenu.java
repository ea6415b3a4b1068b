package com.drararia.item;

import com.drararia.block.CrystallinePurifierMenu;
import com.drararia.block.PurifierFurnaceMenu;
import com.drararia.gear.DraraRiaGear;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The cartography table that handles Misty Maps and vanilla maps alike.
 *
 * <p>A Misty Map carries two map ids on one stack, an upper and a lower view, and both
 * must change when it is scaled or locked. This menu replaces the vanilla table so that
 * its map slot accepts Misty Maps and its result slot processes both views.
 */
public class MistyCartographyMenu extends CartographyTableMenu {

    /**
     * Holds all three menu types under the "drararia" namespace, so the Purifier menus are
     * registered through this class too.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "drararia");

    /**
     * This factory builds the client copy with ContainerLevelAccess.NULL, so on that side the
     * level lookups fall back to their defaults and the take sound is not played.
     */
    public static final Supplier<MenuType<MistyCartographyMenu>> TYPE = MENUS.register(
            "misty_cartography",
            () -> new MenuType<>((id, inventory) -> new MistyCartographyMenu(
                    id, inventory, ContainerLevelAccess.NULL), FeatureFlags.DEFAULT_FLAGS));

    /**
     * The Purifier Furnace's menu.
     */
    public static final Supplier<MenuType<PurifierFurnaceMenu>> PURIFIER_FURNACE_TYPE =
            MENUS.register("purifier_furnace",
                    () -> new MenuType<>(PurifierFurnaceMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * The Crystalline Purifier's menu.
     */
    public static final Supplier<MenuType<CrystallinePurifierMenu>> CRYSTALLINE_PURIFIER_TYPE =
            MENUS.register("crystalline_purifier",
                    () -> new MenuType<>(CrystallinePurifierMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * Kept so this class can read map data through the level and play the take sound at the table.
     */
    private final ContainerLevelAccess accessRef;

    /**
     * Guards the result slot against re-entrancy: setting it writes through its
     * container, which calls {@link #slotsChanged} again.
     */
    private boolean updatingResult;

    public MistyCartographyMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        // The vanilla layout is built first, then its map and result slots are replaced.
        super(id, inventory, access);
        this.accessRef = access;
        replaceSlots();
    }

    @Override
    public MenuType<?> getType() {
        // Returning this type, not the vanilla one, makes the client build this menu class.
        return TYPE.get();
    }

    /**
     * Swap in a map slot that accepts Misty Maps, and a result slot that applies the
     * processing when taken. The slots are swapped in place so that every index —
     * which is what {@code quickMoveStack} speaks in — is left as it was.
     */
    private void replaceSlots() {
        // Slot 0 is the map, 1 the material and 2 the result, as in the vanilla layout.
        Slot oldMap = this.slots.get(0);
        Slot mapSlot = new Slot(oldMap.container, oldMap.getContainerSlot(), oldMap.x, oldMap.y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.FILLED_MAP) || stack.getItem() instanceof MistyMapItem;
            }
        };
        // A new Slot gets no index of its own; copying it keeps the slot's index equal to its
        // position in the list.
        mapSlot.index = oldMap.index;
        this.slots.set(0, mapSlot);

        Slot oldResult = this.slots.get(2);
        Slot resultSlot = new Slot(oldResult.container, oldResult.getContainerSlot(), oldResult.x, oldResult.y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack taken) {
                // The material is read before it is consumed below; with a single paper left,
                // reading it afterwards would see an empty slot and skip the processing.
                ItemStack material = MistyCartographyMenu.this.slots.get(1).getItem();
                MistyCartographyMenu.this.applyProcessing(player, taken, material);

                // Quantity 1 only, so each take consumes exactly one of each input.
                MistyCartographyMenu.this.slots.get(0).remove(1);
                MistyCartographyMenu.this.slots.get(1).remove(1);

                // With NULL access, as on the client, this does nothing.
                MistyCartographyMenu.this.accessRef.execute((level, pos) ->
                        level.playSound(null, pos, SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, SoundSource.BLOCKS, 1.0F, 1.0F));
                super.onTake(player, taken);
            }
        };
        resultSlot.index = oldResult.index;
        this.slots.set(2, resultSlot);
    }

    /**
     * Offer a Misty Map the table's usual answers: paper scales it, glass panes lock
     * it, and a blank map duplicates it. Other maps go to the vanilla logic.
     */
    @Override
    public void slotsChanged(Container container) {
        // Reached again from the slots.get(2).set below; returning here stops the loop.
        if (this.updatingResult) {
            return;
        }
        ItemStack map = this.slots.get(0).getItem();
        ItemStack material = this.slots.get(1).getItem();

        if (!(map.getItem() instanceof MistyMapItem)) {
            super.slotsChanged(container);
            return;
        }

        ItemStack result = ItemStack.EMPTY;
        if (!material.isEmpty()) {
            // Scale 4 is the largest, so paper gives no result at that scale, nor on a locked map.
            if (material.is(Items.PAPER) && mistyScale(map) < 4 && !mistyLocked(map)) {
                result = map.copyWithCount(1);
            } else if (material.is(Items.GLASS_PANE) && !mistyLocked(map)) {
                result = map.copyWithCount(1);
            } else if (material.is(Items.MAP)) {
                // Both copies keep the same ids, so they show the same two views.
                result = map.copyWithCount(2);
            }
        }
        // The result is set only when it differs, which avoids the write-through and a needless
        // sync.
        if (!ItemStack.matches(this.slots.get(2).getItem(), result)) {
            this.updatingResult = true;
            try {
                this.slots.get(2).set(result);
            } finally {
                this.updatingResult = false;
            }
        }
        // Sends the updated slot contents to the watching client.
        broadcastChanges();
    }

    /**
     * Reads the upper view only, since both views are scaled together. Returns 0 without level
     * access or data.
     */
    private int mistyScale(ItemStack map) {
        return this.accessRef.evaluate((level, pos) -> {
            MapId id = map.get(DraraRiaGear.UPPER_MAP.get());
            MapItemSavedData data = id != null ? level.getMapData(id) : null;
            return data != null ? (int) data.scale : 0;
        }).orElse(0);
    }

    /**
     * Reads the upper view only. Returns false without level access or data.
     */
    private boolean mistyLocked(ItemStack map) {
        return this.accessRef.evaluate((level, pos) -> {
            MapId id = map.get(DraraRiaGear.UPPER_MAP.get());
            MapItemSavedData data = id != null ? level.getMapData(id) : null;
            return data != null && data.locked;
        }).orElse(false);
    }

    /**
     * Apply the processing step once the result has been taken. Scaled or locked data
     * is stored under fresh map ids.
     */
    private void applyProcessing(Player player, ItemStack taken, ItemStack material) {
        // Map data is only created and changed on the server; the client copy is replaced by the
        // sync.
        Level level = player.level();
        if (level.isClientSide) {
            return;
        }

        // A Misty Map returns here, so blank-map duplication needs no further work.
        if (taken.getItem() instanceof MistyMapItem) {
            if (material.is(Items.PAPER)) {
                // Scale both views.
                transformBoth(level, taken, saved -> saved.scale < 4 ? saved.scaled() : null);
            } else if (material.is(Items.GLASS_PANE)) {
                // Lock both views.
                transformBoth(level, taken, saved -> saved.locked ? null : saved.locked());
            }
            return;
        }

        if (!taken.is(Items.FILLED_MAP)) {
            return;
        }
        // The post-processing marker is dropped and its effect applied directly below, so the
        // taken map does not carry it.
        taken.remove(DataComponents.MAP_POST_PROCESSING);
        if (material.is(Items.PAPER)) {
            MapItemSavedData data = MapItem.getSavedData(taken, level);
            if (data != null && data.scale < 4) {
                // A fresh id leaves the original data as it was for any other copies of the map.
                MapId newId = level.getFreeMapId();
                level.setMapData(newId, data.scaled());
                taken.set(DataComponents.MAP_ID, newId);
            }
        } else if (material.is(Items.GLASS_PANE)) {
            MapItem.lockMap(level, taken);
        }
    }

    /**
     * Replace both of the map's data with transformed copies, each under a fresh id,
     * and point the active id at whichever view is in play.
     */
    private void transformBoth(Level level, ItemStack map, Function<MapItemSavedData, MapItemSavedData> transform) {
        // Read before the loop: once the ids are replaced, MAP_ID no longer equals the new lower
        // id, and this test would report upper.
        boolean lowerActive = MistyMapItem.isLowerMode(map);
        for (DataComponentType<MapId> component : List.of(DraraRiaGear.UPPER_MAP.get(), DraraRiaGear.LOWER_MAP.get())) {
            MapId id = map.get(component);
            MapItemSavedData data = id != null ? level.getMapData(id) : null;
            // A missing view is skipped and the other one is still transformed.
            if (data == null) {
                continue;
            }
            MapItemSavedData transformed = transform.apply(data);
            // A null from the transform leaves that view on its old id.
            if (transformed == null) {
                continue;
            }
            MapId newId = level.getFreeMapId();
            level.setMapData(newId, transformed);
            map.set(component, newId);
        }
        // The active id follows the view that was active before.
        map.set(DataComponents.MAP_ID, map.get(lowerActive ? DraraRiaGear.LOWER_MAP.get() : DraraRiaGear.UPPER_MAP.get()));
    }

    /**
     * Shift-clicking a Misty Map from the inventory moves it into the map slot;
     * everything else uses the vanilla quick-move.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (index == 2 && slot.hasItem() && slot.getItem().getItem() instanceof MistyMapItem) {
            // After a shift-click onTake only sees the emptied stack, so the result is processed
            // before it moves.
            this.applyProcessing(player, slot.getItem(), this.slots.get(1).getItem());
            ItemStack moved = super.quickMoveStack(player, index);
            if (moved.isEmpty()) {
                // Nothing moved, so the result is rebuilt from the unprocessed map.
                this.slotsChanged(slot.container);
            }
            return moved;
        }
        // Indices above 2 are the player's inventory, so maps already in the table go to the
        // vanilla logic.
        if (index > 2 && slot.hasItem() && slot.getItem().getItem() instanceof MistyMapItem) {
            ItemStack stack = slot.getItem();
            ItemStack copy = stack.copy();
            // Only the map slot is tried; if it is full, EMPTY ends the shift-click.
            if (!this.moveItemStackTo(stack, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
            slot.setChanged();
            return copy;
        }
        return super.quickMoveStack(player, index);
    }

    /**
     * Opens this menu when a cartography table is used, unless the player is sneaking
     * with an item in either hand.
     */
    @EventBusSubscriber(modid = "drararia")
    public static final class TableHook {

        private TableHook() {
        }

        @SubscribeEvent
        public static void onUseCartographyTable(PlayerInteractEvent.RightClickBlock event) {
            Level level = event.getLevel();
            // The menu is opened on the server and synced to the client.
            if (level.isClientSide) {
                return;
            }
            if (!level.getBlockState(event.getPos()).is(Blocks.CARTOGRAPHY_TABLE)) {
                return;
            }
            Player player = event.getEntity();
            // Sneaking with an item keeps the vanilla use, such as placing a block against the
            // table.
            if (player.isSecondaryUseActive()
                    && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty())) {
                return;
            }

            // Cancelling stops the vanilla table from opening its own menu as well.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            BlockPos pos = event.getPos();
            player.openMenu(new SimpleMenuProvider(
                    (id, inventory, p) -> new MistyCartographyMenu(id, inventory,
                            ContainerLevelAccess.create(level, pos)),
                    Component.translatable("container.cartography_table")));
        }
    }
}

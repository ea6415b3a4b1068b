package com.drararia.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.drararia.item.MistyCartographyMenu;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.junit.jupiter.api.Test;

/** On the client dist every drararia entity type gets a renderer and each of the three menus a screen. */
class DraraRiaClientTest {

    @Test
    void everyEntityHasARendererThatBuilds() {
        Map<EntityType<?>, EntityRenderer<?>> renderers = TestClient.MC.getEntityRenderDispatcher().getRenderers();
        List<EntityType<?>> types = BuiltInRegistries.ENTITY_TYPE.stream()
                .filter(type -> BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("drararia")).toList();
        assertFalse(types.isEmpty());
        for (EntityType<?> type : types) {
            assertNotNull(renderers.get(type), "no renderer for " + BuiltInRegistries.ENTITY_TYPE.getKey(type));
        }
    }

    @Test
    void everyMenuHasAScreenThatBuilds() {
        Inventory inventory = TestClient.MC.player.getInventory();
        for (MenuType<?> type : List.of(MistyCartographyMenu.TYPE.get(), MistyCartographyMenu.PURIFIER_FURNACE_TYPE.get(),
                MistyCartographyMenu.CRYSTALLINE_PURIFIER_TYPE.get())) {
            opens(type, inventory);
        }
    }

    private static <T extends AbstractContainerMenu> void opens(MenuType<T> type, Inventory inventory) {
        T menu = type.create(1, inventory);
        MenuAccess<T> screen = MenuScreens.getScreenFactory(type).orElseThrow().create(menu, inventory, Component.literal("x"));
        assertSame(menu, screen.getMenu(), "screen of " + BuiltInRegistries.MENU.getKey(type));
    }
}

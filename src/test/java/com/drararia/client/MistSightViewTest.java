package com.drararia.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.drararia.item.DraraRiaEnchantments;
import com.drararia.item.DraraRiaItems;

import net.minecraft.client.Camera;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** In the mist the fog's far plane grows by 6 blocks per Mist Sight level on the helmet. */
class MistSightViewTest {

    @Test
    void fogRangeGrowsWithMistSightOnTheHelmet() {
        Camera camera = new Camera();
        camera.setup(TestClient.MC.level, TestClient.MC.player, false, false, 0.0F);
        assertArrayEquals(new float[]{1.12F, 22.4F}, MistSightView.fogRange(camera), 1e-4F);

        ItemStack helmet = new ItemStack(DraraRiaItems.LEATHER_RESPIRATOR.get());
        helmet.enchant(TestClient.REGISTRIES.registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(DraraRiaEnchantments.MIST_SIGHT), 3);
        TestClient.MC.player.setItemSlot(EquipmentSlot.HEAD, helmet);
        assertArrayEquals(new float[]{2.02F, 40.4F}, MistSightView.fogRange(camera), 1e-4F);
    }
}

package com.drararia.client;

import com.drararia.item.DraraRiaEnchantments;
import com.drararia.item.DraraRiaItems;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;

// Fog distances in the mist: the far plane grows with the Mist Sight level on the
// helmet, carrying a purified rose clears it further, and niobium auras push it back.
public final class MistSightView {

    // Base fog end distance, plus this much per Mist Sight level.
    private static final float BASE_FAR = 22.4F;
    /**
     * Example: Mist Sight 3 gives 22.4 + 18 = 40.4 blocks.
     */
    private static final float FAR_PER_LEVEL = 6.0F;

    private MistSightView() {
    }

    /**
     * @return {start, end} fog distances from the camera.
     */
    public static float[] fogRange(final Camera camera) {
        Minecraft mc = Minecraft.getInstance();
        float far = BASE_FAR + FAR_PER_LEVEL * mistSightLevel(mc);
        // The rose counts anywhere in the inventory, not only in hand.
        if (hasPurifiedRose(mc)) {
            // A floor: the rose never brings the fog closer.
            far = Math.max(far, 96.0F);
        }
        float near = far * 0.10F;

        // Inside an aura the fog is pushed past its edge; near one, far enough to see across it.
        Vec3 cam = camera.getPosition();
        NiobiumAuraRenderer.Aura aura = NiobiumAuraRenderer.auraContaining(cam);
        if (aura != null) {
            // Both branches assign near, so the value set above is replaced here. Example: range
            // 20 gives far of at least 32 and near of 11.
            far = Math.max(far, aura.range() + 12.0F);
            near = aura.range() * 0.55F;
        } else {
            NiobiumAuraRenderer.Aura nearest = NiobiumAuraRenderer.nearestAura(cam);
            if (nearest != null) {
                // Distance is measured to the centre of the aura block.
                double dist = Math.sqrt(cam.distanceToSqr(nearest.pos().getX() + 0.5,
                        nearest.pos().getY() + 0.5, nearest.pos().getZ() + 0.5));
                // Within range + 24 of the centre, far reaches at least the aura's far edge.
                // Example: distance 30 with range 20 gives far of at least 50.
                if (dist < nearest.range() + 24.0) {
                    far = Math.max(far, (float) (dist + nearest.range()));
                }
            }
            // Outside an aura, near is 5% of far and never less than 1 block.
            near = Math.max(1.0F, far * 0.05F);
        }
        return new float[]{near, far};
    }

    private static int mistSightLevel(final Minecraft mc) {
        if (mc.player == null || mc.level == null) {
            return 0; // no player or world yet
        }
        Registry<Enchantment> enchants = mc.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // If the registry lacks Mist Sight, the level counts as 0.
        return enchants.getHolder(DraraRiaEnchantments.MIST_SIGHT)
                .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder,
                        mc.player.getItemBySlot(EquipmentSlot.HEAD)))
                .orElse(0);
    }

    private static boolean hasPurifiedRose(final Minecraft mc) {
        return mc.player != null && mc.player.getInventory()
                .hasAnyMatching(stack -> stack.is(DraraRiaItems.PURIFIED_ROSE.get()));
    }
}

// Stand-in for Minecraft's DefaultAttributes (only what this mod calls).
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.CommonHooks;

public class DefaultAttributes {
    /**
     * Only three vanilla types are mapped, whereas Minecraft maps every vanilla living entity
     * type; other types give null unless the event added them.
     */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = Map.of(
            EntityType.PLAYER, Player.createAttributes().build(),
            EntityType.PHANTOM, Phantom.createMobAttributes().build(),
            EntityType.WARDEN, Warden.createAttributes().build());

    // NeoForge adds the suppliers that EntityAttributeCreationEvent collected.
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = CommonHooks.getAttributesView().get(type);
        return supplier != null ? supplier : SUPPLIERS.get(type);
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type) || CommonHooks.getAttributesView().containsKey(type);
    }
}

// Stand-in for NeoForge's CommonHooks (only what this mod calls), plus the loader's attribute event.
package net.neoforged.neoforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

public final class CommonHooks {
    // Filled from EntityAttributeCreationEvent by the loader; DefaultAttributes answers from it too.
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> MOD_ATTRIBUTES = new HashMap<>();

    private CommonHooks() {
    }

    // NeoForge posts through its ModLoader; here the loader hands over the mod bus.
    public static void modifyAttributes(IEventBus modBus) {
        modBus.post(new EntityAttributeCreationEvent(MOD_ATTRIBUTES));
    }

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(MOD_ATTRIBUTES);
    }
}

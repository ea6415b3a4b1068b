// Stand-in for Minecraft's GameEvent (only what this mod calls).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public record GameEvent(int notificationRadius) {
    public static final Holder.Reference<GameEvent> EAT = register("eat");
    public static final Holder.Reference<GameEvent> ENTITY_PLACE = register("entity_place");

    private static Holder.Reference<GameEvent> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.GAME_EVENT, ResourceLocation.withDefaultNamespace(name),
                new GameEvent(16));
    }
}

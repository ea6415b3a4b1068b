// Stand-in for NeoForge's RegisterSpawnPlacementsEvent (only what this mod calls).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import org.jetbrains.annotations.Nullable;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    public <T extends Entity> void register(EntityType<T> entityType, @Nullable SpawnPlacementType placementType,
            @Nullable Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // Only REPLACE is carried out here: AND/OR would merge with the vanilla predicate.
        if (operation != Operation.REPLACE || placementType == null || heightmap == null) {
            throw new UnsupportedOperationException("only REPLACE with a placement type and heightmap is simulated");
        }
        // Vanilla SpawnPlacements.register throws on a repeated entity type, so REPLACE cannot
        // override a vanilla entry here as it can in NeoForge.
        SpawnPlacements.register(entityType, placementType, heightmap, predicate);
    }

    public enum Operation {
        OR,
        AND,
        REPLACE
    }
}

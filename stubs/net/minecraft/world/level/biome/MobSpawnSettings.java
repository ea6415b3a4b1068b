// Stand-in for Minecraft's MobSpawnSettings (only what this mod calls).
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners;
    private final Map<EntityType<?>, MobSpawnCost> mobSpawnCosts;

    MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners, Map<EntityType<?>, MobSpawnCost> mobSpawnCosts) {
        this.spawners = spawners;
        this.mobSpawnCosts = mobSpawnCosts;
    }

    public static class SpawnerData {
        public final EntityType<?> type;
        public final int weight;
        public final int minCount;
        public final int maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.type = type;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }
    }

    public record MobSpawnCost(double energyBudget, double charge) {
    }

    public static class Builder {
        /**
         * A category that never gets a spawn has no key in this stub's map, whereas Minecraft's
         * builder starts with an empty list for every mob category.
         */
        private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);
        private final Map<EntityType<?>, MobSpawnCost> mobSpawnCosts = new HashMap<>();

        public Builder addSpawn(MobCategory category, SpawnerData data) {
            spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(data);
            return this;
        }

        public Builder addMobCharge(EntityType<?> type, double charge, double energyBudget) {
            mobSpawnCosts.put(type, new MobSpawnCost(energyBudget, charge));
            return this;
        }

        public MobSpawnSettings build() {
            return new MobSpawnSettings(new EnumMap<>(spawners), Map.copyOf(mobSpawnCosts));
        }
    }
}

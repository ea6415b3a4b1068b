// Stand-in for Minecraft's DimensionType (only what this mod calls).
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Block;

/**
 * Nothing is checked here, while Minecraft's constructor throws if height is below 16, if minY or
 * height is not a multiple of 16, or if logicalHeight exceeds height.
 */
public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm,
                            boolean natural, double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks,
                            int minY, int height, int logicalHeight, TagKey<Block> infiniburn,
                            ResourceLocation effectsLocation, float ambientLight, MonsterSettings monsterSettings) {
    public static final float[] MOON_BRIGHTNESS_PER_PHASE = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

    // Sun angle as a fraction of a full turn: noon is 0, the curve lingers a little longer by day.
    public float timeOfDay(long dayTime) {
        double d = (fixedTime.orElse(dayTime) / 24000.0 - 0.25) % 1.0;
        if (d < 0.0) {
            d += 1.0;
        }
        double eased = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + eased) / 3.0F;
    }

    public int moonPhase(long dayTime) {
        return (int) (fixedTime.orElse(dayTime) / 24000L % 8L + 8L) % 8;
    }

    public record MonsterSettings(boolean piglinSafe, boolean hasRaids, IntProvider monsterSpawnLightTest,
                                  int monsterSpawnBlockLightLimit) {
    }
}

// Stand-in for Minecraft's PlayerAdvancements (only what this mod calls).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerAdvancementManager manager) {
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, holder -> {
            AdvancementProgress fresh = new AdvancementProgress();
            fresh.update(holder.value().requirements());
            return fresh;
        });
    }

    /**
     * Only records the criterion here; Minecraft also grants the rewards and announces a completed
     * advancement.
     */
    public boolean award(AdvancementHolder advancement, String criterion) {
        return getOrStartProgress(advancement).grantProgress(criterion);
    }
}

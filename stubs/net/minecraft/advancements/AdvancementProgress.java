// Stand-in for Minecraft's AdvancementProgress (only what this mod calls).
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> obtained = new LinkedHashSet<>();
    private AdvancementRequirements requirements = new AdvancementRequirements(List.of());

    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
        obtained.retainAll(requirements.names());
    }

    public boolean isDone() {
        return !requirements.requirements().isEmpty() && requirements.test(obtained::contains);
    }

    public boolean grantProgress(String criterion) {
        return requirements.names().contains(criterion) && obtained.add(criterion);
    }

    public Iterable<String> getRemainingCriteria() {
        Set<String> remaining = new LinkedHashSet<>(requirements.names());
        remaining.removeAll(obtained);
        return remaining;
    }
}

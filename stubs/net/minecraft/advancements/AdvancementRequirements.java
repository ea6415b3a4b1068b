// Stand-in for Minecraft's AdvancementRequirements (only what this mod calls).
package net.minecraft.advancements;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public record AdvancementRequirements(List<List<String>> requirements) {
    /**
     * Empty requirements pass here; Minecraft's own test fails them.
     */
    public boolean test(Predicate<String> done) {
        return requirements.stream().allMatch(group -> group.stream().anyMatch(done));
    }

    public Set<String> names() {
        return requirements.stream().flatMap(List::stream).collect(java.util.stream.Collectors.toCollection(java.util.LinkedHashSet::new));
    }
}

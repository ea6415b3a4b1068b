// Stand-in for Minecraft's AdvancementVisibilityEvaluator (only what this mod calls): the target of a mixin, which the stand-in doesn't apply.
package net.minecraft.server.advancements;

import net.minecraft.advancements.AdvancementNode;

public class AdvancementVisibilityEvaluator {
    @FunctionalInterface
    public interface Output {
        void accept(AdvancementNode node, boolean visible);
    }
}

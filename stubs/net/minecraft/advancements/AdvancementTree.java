// Stand-in for Minecraft's AdvancementTree (only what this mod calls).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class AdvancementTree {
    private final Map<ResourceLocation, AdvancementNode> nodes = new HashMap<>();

    // Each pass adds the advancements whose parent is already in; one whose parent never loads is left out.
    public void addAll(Collection<AdvancementHolder> advancements) {
        List<AdvancementHolder> left = new ArrayList<>(advancements);
        while (left.removeIf(this::tryInsert)) {
        }
    }

    private boolean tryInsert(AdvancementHolder holder) {
        Optional<ResourceLocation> parentId = holder.value().parent();
        AdvancementNode parent = parentId.map(nodes::get).orElse(null);
        if (parentId.isPresent() && parent == null) {
            return false;
        }
        AdvancementNode node = new AdvancementNode(holder, parent);
        if (parent != null) {
            parent.addChild(node);
        }
        nodes.put(holder.id(), node);
        return true;
    }

    @Nullable
    public AdvancementNode get(ResourceLocation id) {
        return nodes.get(id);
    }
}

// Stand-in for Minecraft's AdvancementNode (only what this mod calls).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

public class AdvancementNode {
    private final AdvancementHolder holder;
    @Nullable
    private final AdvancementNode parent;
    /**
     * Unlike Minecraft's identity set, a list here keeps a child added twice.
     */
    private final List<AdvancementNode> children = new ArrayList<>();

    public AdvancementNode(AdvancementHolder holder, @Nullable AdvancementNode parent) {
        this.holder = holder;
        this.parent = parent;
    }

    public AdvancementHolder holder() {
        return holder;
    }

    @Nullable
    public AdvancementNode parent() {
        return parent;
    }

    public Iterable<AdvancementNode> children() {
        return children;
    }

    public void addChild(AdvancementNode child) {
        children.add(child);
    }
}

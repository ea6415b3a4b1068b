// Stand-in for Minecraft's Tier (only what this mod calls).
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;

public interface Tier {
    int getUses();

    float getSpeed();

    TagKey<Block> getIncorrectBlocksForDrops();

    default Tool createToolProperties(TagKey<Block> block) {
        return new Tool(java.util.List.of(Tool.Rule.deniesDrops(getIncorrectBlocksForDrops()), Tool.Rule.minesAndDrops(block, getSpeed())), 1.0F, 1);
    }
}

// Stand-in for Minecraft's DiggerItem (only what this mod calls).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Tool item whose durability and mining rules come from its tier.
 */
public class DiggerItem extends Item {
    private final Tier tier;

    public DiggerItem(Tier tier, TagKey<Block> blocks, Item.Properties properties) {
        super(properties.durability(tier.getUses()).component(DataComponents.TOOL, tier.createToolProperties(blocks)));
        this.tier = tier;
    }
}

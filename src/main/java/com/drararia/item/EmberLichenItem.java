package com.drararia.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * The ember lichen's block item. Besides placing the lichen it is the ghost narwhal's food
 * (GhostNarwhal.isFood) and the Crystalline Purifier's fuel (CrystallinePurifierBlockEntity.isFuelItem).
 */
public class EmberLichenItem extends BlockItem {

    public EmberLichenItem(Block block, Properties properties) {
        super(block, properties);
    }
}

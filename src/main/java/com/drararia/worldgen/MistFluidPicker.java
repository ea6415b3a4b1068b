package com.drararia.worldgen;

import net.minecraft.world.level.levelgen.Aquifer;

/**
 * An aquifer fluid picker that also reports the Y below which it opens.
 */
public interface MistFluidPicker extends Aquifer.FluidPicker {

    /** The Y level this picker opens below. */
    int openBelow();
}

// Stand-in for Minecraft's RangedAttribute (only what this mod calls).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.util.Mth;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    /**
     * No range checks here; Minecraft throws when min exceeds max or the default lies outside
     * them.
     */
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? minValue : Mth.clamp(value, minValue, maxValue);
    }
}

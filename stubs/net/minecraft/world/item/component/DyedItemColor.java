// Stand-in for Minecraft's DyedItemColor (only what this mod calls).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public record DyedItemColor(int rgb, boolean showInTooltip) {
    /**
     * Only the object form decodes, unlike Minecraft, which also accepts a bare integer colour.
     */
    public static final Codec<DyedItemColor> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("rgb").forGetter(DyedItemColor::rgb),
            Codec.BOOL.optionalFieldOf("show_in_tooltip", true).forGetter(DyedItemColor::showInTooltip)
    ).apply(instance, DyedItemColor::new));

    public static int getOrDefault(ItemStack stack, int defaultValue) {
        DyedItemColor color = stack.get(DataComponents.DYED_COLOR);
        return color != null ? 0xFF000000 | color.rgb() : defaultValue;
    }
}

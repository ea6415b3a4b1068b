// Stand-in for Minecraft's Rarity (only what this mod calls).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Rarity implements StringRepresentable {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC;

    public static final Codec<Rarity> CODEC = StringRepresentable.fromEnum(Rarity::values);

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}

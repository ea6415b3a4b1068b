// Stand-in for NeoForge's TranslatableEnum (only what this mod calls).
package net.neoforged.neoforge.common;

import net.minecraft.network.chat.Component;

public interface TranslatableEnum {
    Component getTranslatedName();
}

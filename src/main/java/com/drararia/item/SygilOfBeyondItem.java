package com.drararia.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.SmithingTemplateItem;

/**
 * The Sygil of the Beyond: a smithing upgrade template whose slot icons show tools as
 * the base and an amethyst shard as the addition.
 */
public class SygilOfBeyondItem extends SmithingTemplateItem {

    public SygilOfBeyondItem() {
        // The arguments follow SmithingTemplateItem's order: applies-to, ingredients, upgrade
        // title, base and addition slot descriptions, then the base and addition icons.
        super(
                text("applies_to").withStyle(ChatFormatting.BLUE),
                text("ingredients").withStyle(ChatFormatting.BLUE),
                text("upgrade").withStyle(ChatFormatting.GRAY),
                text("base_slot_description"),
                text("additions_slot_description"),
                List.of(
                        icon("empty_slot_pickaxe"),
                        icon("empty_slot_axe"),
                        icon("empty_slot_shovel"),
                        icon("empty_slot_hoe")
                ),
                List.of(icon("empty_slot_amethyst_shard"))
        );
    }

    private static MutableComponent text(String key) {
        // All of the texts share the item.drararia.sygil_of_beyond prefix.
        return Component.translatable("item.drararia.sygil_of_beyond." + key);
    }

    private static ResourceLocation icon(String name) {
        // The icons come from the minecraft namespace, not drararia.
        return ResourceLocation.withDefaultNamespace("item/" + name);
    }
}

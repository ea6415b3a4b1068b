/*
 * Registers JEI help pages and a smithing-table view for the mod. The help pages come from a fixed
 * list of items, each tied to a translation key. The smithing view is an extension of the vanilla
 * category for BeyondSmithingRecipe. Its template and addition slots come from the recipe. Its
 * base and output slots come from a scan of every registered item that BeyondTouch.isTool accepts.
 * When JEI changes which base tool is shown, the output slot is overridden with that exact tool
 * after BeyondTouch.touch, so the two slots stay paired.
 */
package com.drararia.compat.jei;

import com.drararia.gear.BeyondSmithingRecipe;
import com.drararia.gear.BeyondTouch;
import com.drararia.item.DraraRiaItems;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.vanilla.smithing.ISmithingCategoryExtension;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * JEI integration: information pages for the mod's key items/blocks, plus a smithing table
 * extension for the Beyond recipe.
 */
@JeiPlugin
public class DraraRiaJeiPlugin implements IModPlugin {

    /**
     * JEI uses this id, "drararia:jei", to tell this plugin apart from others.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("drararia", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each key becomes the lang entry "jei.drararia.<key>.desc". Keys need not match item
        // names: the acid bucket uses "acid".
        info(registration, DraraRiaItems.NIOBIUM_ORE.get(), "niobium_ore");
        info(registration, DraraRiaItems.RAW_NIOBIUM.get(), "raw_niobium");
        info(registration, DraraRiaItems.SCAVENGER_MEAT.get(), "scavenger_meat");
        info(registration, DraraRiaItems.CRYSTAL_CHITIN.get(), "crystal_chitin");
        info(registration, DraraRiaItems.CONTAMINATED_KELP.get(), "contaminated_kelp");
        info(registration, DraraRiaItems.CORRUPTED_STONE_CORAL.get(), "corrupted_stone_coral");
        info(registration, DraraRiaItems.CORRUPTED_ORE_BUD.get(), "corrupted_ore_bud");
        info(registration, DraraRiaItems.MIST_GLIDER.get(), "mist_glider");
        info(registration, DraraRiaItems.WEIGHTLESS_SAC.get(), "weightless_sac");
        info(registration, DraraRiaItems.UPDRAFT_BUNDLE.get(), "updraft_bundle");
        info(registration, DraraRiaItems.MIST_CRYSTAL.get(), "mist_crystal");
        info(registration, DraraRiaItems.ROUGH_MIST_CRYSTAL.get(), "rough_mist_crystal");
        info(registration, DraraRiaItems.PURIFIED_MIST_CRYSTAL.get(), "purified_mist_crystal");
        info(registration, DraraRiaItems.ACID_BUCKET.get(), "acid");
        info(registration, DraraRiaItems.MIST_HEART.get(), "mist_heart");
        info(registration, DraraRiaItems.MIST_ROSE.get(), "mist_rose");
        info(registration, DraraRiaItems.CRYSTALLINE_PURIFIER.get(), "crystalline_purifier");
        info(registration, DraraRiaItems.PURIFIED_ROSE.get(), "purified_rose");
        info(registration, DraraRiaItems.EXHAUSTED_PURIFIER.get(), "exhausted_purifier");
        info(registration, DraraRiaItems.FRAGMENT_OF_BEYOND.get(), "fragment_of_beyond");
        info(registration, DraraRiaItems.SHARD_OF_BEYOND.get(), "shard_of_beyond");
        info(registration, DraraRiaItems.SYGIL_OF_BEYOND.get(), "sygil_of_beyond");
    }

    /**
     * JEI calls this so plugins can add to its built-in categories, here the smithing category.
     */
    @Override
    public void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration) {
        // The extension is bound to the BeyondSmithingRecipe class, so only recipes of that class
        // get these slot rules.
        registration.getSmithingCategory().addExtension(BeyondSmithingRecipe.class, new BeyondSmithing());
    }

    /** The Beyond: every tool can be Beyond-touched. */
    private static final class BeyondSmithing implements ISmithingCategoryExtension<BeyondSmithingRecipe> {

        @Override
        public <T extends IIngredientAcceptor<T>> void setTemplate(BeyondSmithingRecipe recipe, T slot) {
            // addIngredients shows every stack that the recipe's template ingredient matches.
            slot.addIngredients(recipe.template());
        }

        @Override
        public <T extends IIngredientAcceptor<T>> void setBase(BeyondSmithingRecipe recipe, T slot) {
            // Any tool qualifies -> show them all.
            slot.addItemStacks(tools());
        }

        @Override
        public <T extends IIngredientAcceptor<T>> void setAddition(BeyondSmithingRecipe recipe, T slot) {
            // As with the template, the addition slot shows all stacks matching the recipe's
            // addition ingredient.
            slot.addIngredients(recipe.addition());
        }

        @Override
        public <T extends IIngredientAcceptor<T>> void setOutput(BeyondSmithingRecipe recipe, T slot) {
            // Each qualifying tool is mapped through BeyondTouch.touch, giving one output stack
            // per tool in registry order.
            slot.addItemStacks(tools().stream().map(BeyondTouch::touch).toList());
        }

        @Override
        public void onDisplayedIngredientsUpdate(BeyondSmithingRecipe recipe, IRecipeSlotDrawable template,
                                                 IRecipeSlotDrawable base, IRecipeSlotDrawable addition,
                                                 IRecipeSlotDrawable output, IFocusGroup focuses) {
            // Preview the actual Beyond-touched tool in the output for the tool being browsed.
            base.getDisplayedItemStack().ifPresent(tool -> {
                // Clearing first drops any override from the previously shown tool, so the output
                // shows only the stack for the current base.
                output.clearDisplayOverrides();
                // When the base slot has no displayed stack, ifPresent does nothing and the output
                // keeps its earlier content.
                output.createDisplayOverrides().addItemStack(BeyondTouch.touch(tool));
            });
        }

        /**
         * Rescans the whole item registry on every call, and both setBase and setOutput call it.
         * It builds one single-count stack per registered item and keeps those that
         * BeyondTouch.isTool accepts.
         */
        private static List<ItemStack> tools() {
            return BuiltInRegistries.ITEM.stream().map(ItemStack::new).filter(BeyondTouch::isTool).toList();
        }
    }

    /**
     * For example, key "mist_rose" reads "jei.drararia.mist_rose.desc"; a missing lang entry shows
     * that raw key.
     */
    private static void info(IRecipeRegistration registration, ItemLike item, String key) {
        // Attaches the translated text to a one-count stack of the item. JEI shows it on that
        // item's information page.
        registration.addIngredientInfo(new ItemStack(item), VanillaTypes.ITEM_STACK,
                Component.translatable("jei.drararia." + key + ".desc"));
    }
}

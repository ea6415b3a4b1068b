package com.drararia.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.item.DraraRiaItems;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

/** The gear rules: Beyond smithing (loaded from its recipe JSON) takes only untouched tools and strips silk touch; the purified rose mends the hotbar. */
class GearRulesTest {
    private static final Holder<Enchantment> SILK_TOUCH = TestGame.LEVEL.registryAccess()
            .registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SILK_TOUCH);

    @Test
    void smithingTouchesOnlyUntouchedToolsAndTheResultLosesSilkTouch() {
        var recipe = new BeyondSmithingRecipe(Ingredient.of(DraraRiaItems.SYGIL_OF_BEYOND.get()), Ingredient.of(Items.IRON_INGOT));
        ItemStack template = new ItemStack(DraraRiaItems.SYGIL_OF_BEYOND.get());
        ItemStack addition = new ItemStack(Items.IRON_INGOT);
        ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
        pick.enchant(SILK_TOUCH, 1);
        SmithingRecipeInput input = new SmithingRecipeInput(template, pick, addition);
        assertTrue(recipe.matches(input, TestGame.LEVEL));

        ItemStack out = recipe.assemble(input, TestGame.LEVEL.registryAccess());
        assertTrue(BeyondTouch.touched(out));
        assertEquals(0, EnchantmentHelper.getItemEnchantmentLevel(SILK_TOUCH, out));
        assertFalse(BeyondTouch.touched(pick), "the base is left as it was");
        assertEquals(1, EnchantmentHelper.getItemEnchantmentLevel(SILK_TOUCH, pick));

        assertFalse(recipe.matches(new SmithingRecipeInput(template, out, addition), TestGame.LEVEL), "already touched");
        assertFalse(recipe.matches(new SmithingRecipeInput(template, new ItemStack(Items.PAPER), addition), TestGame.LEVEL));
        assertFalse(recipe.matches(new SmithingRecipeInput(template, pick, new ItemStack(Items.PAPER)), TestGame.LEVEL));
        assertTrue(new BeyondSmithingRecipe(Ingredient.EMPTY, Ingredient.of(Items.IRON_INGOT)).isIncomplete());
    }

    @Test
    void theServerLoadsTheBeyondRecipeFromItsJson() {
        var recipes = TestGame.SERVER.getRecipeManager();
        ItemStack template = new ItemStack(DraraRiaItems.SYGIL_OF_BEYOND.get());
        var input = new SmithingRecipeInput(template, new ItemStack(Items.NETHERITE_PICKAXE), new ItemStack(Items.AMETHYST_SHARD));
        var found = recipes.getRecipeFor(RecipeType.SMITHING, input, TestGame.LEVEL).orElseThrow();
        assertEquals(ResourceLocation.fromNamespaceAndPath("drararia", "smithing_beyond"), found.id());
        assertTrue(BeyondTouch.touched(found.value().assemble(input, TestGame.LEVEL.registryAccess())));
        var wrongAddition = new SmithingRecipeInput(template, new ItemStack(Items.NETHERITE_PICKAXE), new ItemStack(Items.IRON_INGOT));
        assertTrue(recipes.getRecipeFor(RecipeType.SMITHING, wrongAddition, TestGame.LEVEL).isEmpty());
    }

    @Test
    void theRoseMendsTheHotbarButNotTheBackpack() {
        var inventory = TestGame.PLAYER.getInventory();
        ItemStack hotbar = new ItemStack(Items.IRON_PICKAXE);
        hotbar.setDamageValue(10);
        ItemStack backpack = new ItemStack(Items.IRON_PICKAXE);
        backpack.setDamageValue(10);
        inventory.items.set(0, hotbar);
        inventory.items.set(20, backpack);
        TestGame.tick(40);
        assertEquals(10, hotbar.getDamageValue(), "no rose, no mending");

        inventory.items.set(30, new ItemStack(DraraRiaItems.PURIFIED_ROSE.get()));
        TestGame.tick(40);
        assertEquals(9, hotbar.getDamageValue());
        assertEquals(10, backpack.getDamageValue());
    }
}

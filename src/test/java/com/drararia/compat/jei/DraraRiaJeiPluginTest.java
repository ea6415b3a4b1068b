/*
 * Drives DraraRiaJeiPlugin the way JEI would, handing it hand-built registration objects that
 * check each call and record what they receive. plugin() loads the game and makes a fresh plugin
 * by reflection for each test. One test collects the info pages it registers. The other takes the
 * smithing extension it adds and fills four stub Slots from a real BeyondSmithingRecipe looked up
 * on the server. Drawable stands in for a drawn recipe slot, so onDisplayedIngredientsUpdate can
 * be driven with a chosen displayed base and an override slot the test can inspect.
 */
package com.drararia.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.gear.BeyondSmithingRecipe;
import com.drararia.gear.BeyondTouch;
import com.drararia.item.DraraRiaItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.vanilla.smithing.IExtendableSmithingRecipeCategory;
import mezz.jei.api.recipe.category.extensions.vanilla.smithing.ISmithingCategoryExtension;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import org.junit.jupiter.api.Test;

/** The @JeiPlugin, called as JEI calls a plugin: its info pages and its Beyond smithing extension. */
class DraraRiaJeiPluginTest {

    /** Once the game has loaded, JEI finds the plugin by its annotation and makes it with its no-argument constructor. */
    private static IModPlugin plugin() throws ReflectiveOperationException {
        // Calling a static method initializes TestGame, so the game is loaded before the plugin's
        // constructor runs; zero ticks advance nothing.
        TestGame.tick(0);
        assertTrue(DraraRiaJeiPlugin.class.isAnnotationPresent(JeiPlugin.class));
        return DraraRiaJeiPlugin.class.getDeclaredConstructor().newInstance();
    }

    @Test
    void everyInfoPageHasItsItemAndText() throws ReflectiveOperationException {
        List<ItemStack> items = new ArrayList<>();
        // Each info page is checked as it arrives: it must be an item-stack type, hold a non-empty
        // stack, and have a first line whose text matches jei.drararia.<lowercase name>.desc.
        plugin().registerRecipes(new IRecipeRegistration() {
            @Override
            public <T> void addIngredientInfo(T ingredient, IIngredientType<T> type, Component... lines) {
                assertSame(VanillaTypes.ITEM_STACK, type);
                assertFalse(((ItemStack) ingredient).isEmpty());
                assertTrue(lines.length > 0 && lines[0].getString().matches("jei\\.drararia\\.[a-z_]+\\.desc"));
                items.add((ItemStack) ingredient);
            }
        });
        // Distinct items are counted, so two pages for the same item count once; 22 different
        // items must each get a page.
        assertEquals(22, items.stream().map(ItemStack::getItem).distinct().count());
        assertTrue(items.stream().anyMatch(stack -> stack.is(DraraRiaItems.SYGIL_OF_BEYOND.get())));
    }

    @Test
    void theSmithingExtensionShowsEveryToolAndItsTouchedForm() throws ReflectiveOperationException {
        List<ISmithingCategoryExtension<?>> extensions = new ArrayList<>();
        // The extension must be registered for exactly BeyondSmithingRecipe; anything else fails
        // the assertSame.
        plugin().registerVanillaCategoryExtensions(() -> new IExtendableSmithingRecipeCategory() {
            @Override
            public <R extends SmithingRecipe> void addExtension(Class<? extends R> type, ISmithingCategoryExtension<R> extension) {
                assertSame(BeyondSmithingRecipe.class, type);
                extensions.add(extension);
            }
        });
        // The unchecked cast holds because addExtension already asserted the recipe class; only
        // the first extension registered is used.
        @SuppressWarnings("unchecked")
        var extension = (ISmithingCategoryExtension<BeyondSmithingRecipe>) extensions.get(0);
        ItemStack template = new ItemStack(DraraRiaItems.SYGIL_OF_BEYOND.get());
        // The server's recipe manager must resolve this input to a BeyondSmithingRecipe. If no
        // recipe matches, orElseThrow fails; if a different smithing recipe wins, the cast fails.
        var input = new SmithingRecipeInput(template, new ItemStack(Items.IRON_PICKAXE), new ItemStack(Items.AMETHYST_SHARD));
        var recipe = (BeyondSmithingRecipe) TestGame.SERVER.getRecipeManager()
                .getRecipeFor(RecipeType.SMITHING, input, TestGame.LEVEL).orElseThrow().value();

        // Each setter fills its own stub slot, so template, base, addition and output can be
        // checked separately.
        Slot templates = new Slot(), bases = new Slot(), additions = new Slot(), outputs = new Slot();
        extension.setTemplate(recipe, templates);
        extension.setBase(recipe, bases);
        extension.setAddition(recipe, additions);
        extension.setOutput(recipe, outputs);
        assertTrue(templates.stacks.get(0).is(DraraRiaItems.SYGIL_OF_BEYOND.get()));
        assertTrue(additions.stacks.get(0).is(Items.AMETHYST_SHARD));
        assertTrue(bases.stacks.stream().anyMatch(stack -> stack.is(Items.IRON_PICKAXE)));
        assertFalse(bases.stacks.stream().anyMatch(stack -> stack.is(Items.PAPER)));
        // Outputs must list the same items as bases, in the same order, so each tool lines up with
        // its touched form.
        assertEquals(bases.stacks.stream().map(ItemStack::getItem).toList(), outputs.stacks.stream().map(ItemStack::getItem).toList());
        assertTrue(outputs.stacks.stream().allMatch(BeyondTouch::touched));

        // Browsing the iron pickaxe previews its touched form alone in the output.
        Slot preview = new Slot();
        // Paper is put in first so the test can tell whether the override slot was cleared. A
        // leftover paper would make the size 2. The nulls for the template and addition slots mean
        // the extension must not read them here.
        preview.stacks.add(new ItemStack(Items.PAPER));
        extension.onDisplayedIngredientsUpdate(recipe, null, new Drawable(new ItemStack(Items.IRON_PICKAXE), null),
                null, new Drawable(null, preview), new IFocusGroup() { });
        assertEquals(1, preview.stacks.size());
        assertTrue(preview.stacks.get(0).is(Items.IRON_PICKAXE) && BeyondTouch.touched(preview.stacks.get(0)));
    }

    /** A recipe slot as JEI fills it. */
    private static final class Slot implements IIngredientAcceptor<Slot> {
        /**
         * Holds, in order, whatever the extension adds to the slot.
         */
        final List<ItemStack> stacks = new ArrayList<>();

        @Override
        public Slot addIngredients(Ingredient ingredient) {
            // Expands the Ingredient into its matching stacks, then adds them as a list.
            return addItemStacks(List.of(ingredient.getItems()));
        }

        @Override
        public Slot addItemStacks(List<ItemStack> itemStacks) {
            stacks.addAll(itemStacks);
            return this;
        }

        @Override
        public Slot addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }
    }

    /** A drawn slot showing {@code shown}, whose display overrides go to {@code overrides}. */
    private record Drawable(ItemStack shown, Slot overrides) implements IRecipeSlotDrawable {
        @Override
        public Optional<ItemStack> getDisplayedItemStack() {
            // A null shown stack gives an empty Optional, as the output Drawable passes.
            return Optional.ofNullable(shown);
        }

        @Override
        public IIngredientAcceptor<?> createDisplayOverrides() {
            return overrides;
        }

        @Override
        public void clearDisplayOverrides() {
            overrides.stacks.clear();
        }
    }
}

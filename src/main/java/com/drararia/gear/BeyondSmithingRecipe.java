package com.drararia.gear;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Smithing recipe that Beyond-touches a tool. The base slot accepts any tool (see
 * {@link BeyondTouch#isTool}) that is not yet touched; template and addition come from the recipe.
 * The output is a single copy of the base, touched, with silk touch removed.
 */
public record BeyondSmithingRecipe(Ingredient template, Ingredient addition) implements SmithingRecipe {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "drararia");
    /**
     * The recipe type id is drararia:smithing_beyond.
     */
    public static final DeferredHolder<RecipeSerializer<?>, Serializer> SERIALIZER = SERIALIZERS.register("smithing_beyond", Serializer::new);

    @Override
    public boolean isTemplateIngredient(ItemStack stack) { return template.test(stack); }

    @Override
    public boolean isBaseIngredient(ItemStack stack) { return BeyondTouch.isTool(stack) && !BeyondTouch.touched(stack); }

    @Override
    public boolean isAdditionIngredient(ItemStack stack) { return addition.test(stack); }

    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        return isTemplateIngredient(input.template()) && isBaseIngredient(input.base()) && isAdditionIngredient(input.addition());
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input, HolderLookup.Provider registries) {
        // The input base is not changed; the result is a one-item copy that keeps every
        // enchantment except silk touch.
        return BeyondTouch.touch(input.base());
    }

    @Override // recipe preview only — the live answer is assembled from the actual base
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // The base has no fixed item, so the preview shows a touched netherite pickaxe.
        return BeyondTouch.touch(new ItemStack(Items.NETHERITE_PICKAXE));
    }

    /** Incomplete when either the template or the addition ingredient has no items. */
    @Override
    public boolean isIncomplete() { return this.template.hasNoItems() || this.addition.hasNoItems(); }

    public RecipeSerializer<?> getSerializer() { return SERIALIZER.get(); }

    public static final class Serializer implements RecipeSerializer<BeyondSmithingRecipe> {
        /**
         * Empty template or addition ingredients are rejected when the recipe is read from data.
         */
        private static final MapCodec<BeyondSmithingRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC_NONEMPTY.fieldOf("template").forGetter(BeyondSmithingRecipe::template),
                Ingredient.CODEC_NONEMPTY.fieldOf("addition").forGetter(BeyondSmithingRecipe::addition)).apply(instance, BeyondSmithingRecipe::new));
        /**
         * The field order, template then addition, must match the constructor.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, BeyondSmithingRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, BeyondSmithingRecipe::template,
                Ingredient.CONTENTS_STREAM_CODEC, BeyondSmithingRecipe::addition,
                BeyondSmithingRecipe::new);

        public MapCodec<BeyondSmithingRecipe> codec() { return CODEC; }

        public StreamCodec<RegistryFriendlyByteBuf, BeyondSmithingRecipe> streamCodec() { return STREAM_CODEC; }
    }
}

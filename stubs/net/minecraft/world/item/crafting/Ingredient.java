// Stand-in for Minecraft's Ingredient (only what this mod calls).
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    /**
     * Either tries item before tag, so an entry with both fields decodes as an item, unlike
     * Minecraft, whose codec rejects it.
     */
    private static final Codec<Ingredient.Value> VALUE_CODEC = Codec.either(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").codec(),
            TagKey.codec(Registries.ITEM).fieldOf("tag").codec()
    ).xmap(
            either -> either.map(Ingredient.Value::ofItem, Ingredient.Value::ofTag),
            value -> value.tag != null ? Either.right(value.tag) : Either.left(value.item));
    // A single value or a list of them, as recipe files write it.
    private static final Codec<Ingredient> CODEC_ANY = Codec.either(VALUE_CODEC.listOf(), VALUE_CODEC).xmap(
            either -> new Ingredient(either.map(list -> list, List::of)),
            ingredient -> ingredient.values.size() == 1 ? Either.right(ingredient.values.get(0)) : Either.left(ingredient.values));
    public static final Codec<Ingredient> CODEC = CODEC_ANY;
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC_ANY.xmap(ingredient -> {
        if (ingredient.values.isEmpty()) {
            throw new IllegalArgumentException("Item array cannot be empty, at least one item must be defined");
        }
        return ingredient;
    }, ingredient -> ingredient);
    // Sent as the list of matching items, which is what the other side needs to test stacks.
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
            ByteBufCodecs.registry(Registries.ITEM).apply(ByteBufCodecs.list()).map(
                    items -> Ingredient.of(items.toArray(Item[]::new)),
                    ingredient -> Arrays.stream(ingredient.getItems()).map(ItemStack::getItem).toList());

    private final List<Ingredient.Value> values;

    private Ingredient(List<Ingredient.Value> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Air is kept as a value here, unlike Minecraft, which drops empty stacks, so of(Items.AIR)
     * gives an ingredient with no values there.
     */
    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Stream.of(items).map(item -> Ingredient.Value.ofItem(item.asItem())).toList());
    }

    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Ingredient.Value value : values) {
            if (value.tag == null) {
                stacks.add(new ItemStack(value.item));
            } else {
                for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(value.tag)) {
                    stacks.add(new ItemStack(holder));
                }
            }
        }
        return stacks.toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (values.isEmpty()) {
            return stack.isEmpty();
        }
        for (Ingredient.Value value : values) {
            if (value.tag != null ? stack.is(value.tag) : stack.is(value.item)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNoItems() {
        return getItems().length == 0;
    }

    private record Value(@Nullable Item item, @Nullable TagKey<Item> tag) {
        static Ingredient.Value ofItem(Item item) {
            return new Ingredient.Value(item, null);
        }

        static Ingredient.Value ofTag(TagKey<Item> tag) {
            return new Ingredient.Value(null, tag);
        }
    }
}

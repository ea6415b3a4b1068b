// Stand-in for Minecraft's RegistryCodecs (only what this mod calls).
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * A lone string is always read here as a tag, with its first character dropped. Minecraft reads a
 * string without "#" as one element id.
 */
public final class RegistryCodecs {
    private RegistryCodecs() {
    }

    // Written as "#namespace:tag" or a list of ids, resolved against the static registry of that key.
    public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> key) {
        return Codec.either(Codec.STRING, Codec.STRING.listOf()).xmap(
                either -> either.map(
                        tag -> registry(key).getOrCreateTag(TagKey.create(key, ResourceLocation.parse(tag.substring(1)))),
                        ids -> HolderSet.direct(ids.stream().map(id -> (Holder<E>) registry(key).getHolderOrThrow(ResourceKey.create(key, ResourceLocation.parse(id)))).toList())),
                set -> set.unwrap().map(
                        tag -> Either.left("#" + tag.location()),
                        holders -> Either.right(holders.stream().map(Holder::getRegisteredName).toList())));
    }

    @SuppressWarnings("unchecked")
    private static <E> Registry<E> registry(ResourceKey<? extends Registry<E>> key) {
        return (Registry<E>) BuiltInRegistries.REGISTRY.get(key.location());
    }
}

// Stand-in for NeoForge's NeoForgeRegistries (only what this mod calls).
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.fluids.FluidType;

public final class NeoForgeRegistries {
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = find(Keys.ATTACHMENT_TYPES);
    public static final Registry<FluidType> FLUID_TYPES = find(Keys.FLUID_TYPES);

    private NeoForgeRegistries() {
    }

    @SuppressWarnings("unchecked")
    private static <T> Registry<T> find(ResourceKey<Registry<T>> key) {
        // Looked up in the root registry, so null unless something registered that key there
        // first; NeoForge builds these registries itself.
        return (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
    }

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = key("attachment_types");
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("fluid_type");

        private Keys() {
        }

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name));
        }
    }
}

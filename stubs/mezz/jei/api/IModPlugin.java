// Stand-in for JEI's IModPlugin (only what this mod calls).
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerRecipes(IRecipeRegistration registration) {
    }

    default void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration) {
    }
}

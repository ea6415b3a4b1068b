// Stand-in for JEI's IVanillaCategoryExtensionRegistration (only what this mod calls).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.category.extensions.vanilla.smithing.IExtendableSmithingRecipeCategory;

public interface IVanillaCategoryExtensionRegistration {
    IExtendableSmithingRecipeCategory getSmithingCategory();
}

// Stand-in for JEI's IRecipeSlotDrawable (only what this mod calls).
package mezz.jei.api.gui.ingredient;

import java.util.Optional;

import mezz.jei.api.gui.builder.IIngredientAcceptor;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotDrawable {
    Optional<ItemStack> getDisplayedItemStack();

    IIngredientAcceptor<?> createDisplayOverrides();

    void clearDisplayOverrides();
}

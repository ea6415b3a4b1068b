// Stand-in for Curios's ICuriosItemHandler (only what this mod calls, and the equipping that Curios' screen does).
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);

    void setEquippedCurio(String identifier, int index, ItemStack stack);
}

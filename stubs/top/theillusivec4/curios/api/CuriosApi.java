// Stand-in for Curios's CuriosApi (only what this mod calls).
package top.theillusivec4.curios.api;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private CuriosApi() {
    }

    // Curios is not installed in this host, so no entity has a curios inventory.
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        return Optional.empty();
    }
}

// Stand-in for Minecraft's BlockPlaceContext (only what this mod calls).
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        this.relativePos = hitResult.getBlockPos().relative(hitResult.getDirection());
        // A replaceable block (air, grass, fluid) is placed into, not against.
        this.replaceClicked = level.getBlockState(hitResult.getBlockPos()).canBeReplaced();
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        // Both replace checks ignore the held item, unlike Minecraft, which passes it so slabs and
        // similar blocks can merge.
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced();
    }

    // Nearest first by the player's look vector; every direction in order without a player.
    public net.minecraft.core.Direction[] getNearestLookingDirections() {
        // Uses the look order only, unlike Minecraft, which also puts the side opposite the
        // clicked face first when not replacing.
        net.minecraft.core.Direction[] all = net.minecraft.core.Direction.values().clone();
        if (getPlayer() != null) {
            net.minecraft.world.phys.Vec3 look = getPlayer().getViewVector(1.0F);
            java.util.Arrays.sort(all, java.util.Comparator.comparingDouble(
                    d -> -(d.getStepX() * look.x + d.getStepY() * look.y + d.getStepZ() * look.z)));
        }
        return all;
    }
}

// Stand-in for Minecraft's FlowerPotBlock (only what this mod calls).
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class FlowerPotBlock extends Block {
    private final Map<ResourceLocation, Supplier<? extends Block>> fullPots;
    @Nullable
    private final Supplier<FlowerPotBlock> emptyPot;
    private final Supplier<? extends Block> potted;

    public FlowerPotBlock(@Nullable Supplier<FlowerPotBlock> emptyPot, Supplier<? extends Block> potted, BlockBehaviour.Properties properties) {
        super(properties);
        this.emptyPot = emptyPot;
        this.potted = potted;
        // Only the empty pot keeps the plant map; a filled pot points back at it.
        this.fullPots = emptyPot == null ? new HashMap<>() : Map.of();
    }

    public Block getPotted() {
        return potted.get();
    }

    public FlowerPotBlock getEmptyPot() {
        return emptyPot == null ? this : emptyPot.get();
    }

    public void addPlant(ResourceLocation flower, Supplier<? extends Block> fullPot) {
        if (getEmptyPot() != this) {
            throw new IllegalArgumentException("Cannot add plant to non-empty pot: " + this);
        }
        fullPots.put(flower, fullPot);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        Block plant = stack.getItem() instanceof BlockItem blockItem ? blockItem.getBlock() : Blocks.AIR;
        Supplier<? extends Block> full = getEmptyPot().fullPots.get(BuiltInRegistries.BLOCK.getKey(plant));
        if (full == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (getPotted() != Blocks.AIR) return ItemInteractionResult.CONSUME;
        // Minecraft also awards the pot-flower stat and emits a block-change game event when a
        // plant goes in; this stub only sets the filled pot and consumes one item.
        level.setBlock(pos, full.get().defaultBlockState(), Block.UPDATE_ALL);
        stack.consume(1, player);
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}

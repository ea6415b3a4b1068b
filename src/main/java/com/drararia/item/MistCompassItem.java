/*
 * Gives each compass stack its own target. On the server, every 40 game ticks while a player
 * carries the stack, its tracked-spire component is set to the nearest generated spire left out of
 * the stack's ignored list, or removed when no spire is found. Using the item edits that ignored
 * list, which is stored as packed block positions: sneaking clears it, and otherwise the spire
 * center lying in the player's chunk is added. Because the next periodic search reads the list, a
 * newly ignored spire stops being a candidate at the next refresh. findTarget only reads the
 * stored component.
 */
package com.drararia.item;

import com.drararia.fog.MistFog;
import com.drararia.gear.DraraRiaGear;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * A self-updating waypointing instrument: every stack carries its own tracked spire, the
 * nearest generated one not on its ignored list, refreshed every 40 ticks while in a
 * player's inventory.
 *
 * <p>Right-click marks the spire centered in your own chunk as ignored (see
 * {@link DraraRiaGear#IGNORED_SPIRES}); shift-right-click clears the whole ignored list.
 */
public class MistCompassItem extends Item {

    public MistCompassItem(Properties properties) {
        // Stacks are capped at one, so each compass keeps its own ignored list and target.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            if (player.isSecondaryUseActive()) {
                // The component is removed rather than set to an empty list, so later getOrDefault
                // calls fall back to List.of().
                stack.remove(DraraRiaGear.IGNORED_SPIRES.get());
                player.displayClientMessage(Component.translatable("item.drararia.mist_compass.cleared"),
                        true);
            } else {
                BlockPos center = centerInPlayerChunk(level, player);
                if (center == null) {
                    player.displayClientMessage(Component.translatable(
                            "item.drararia.mist_compass.no_spire"), true);
                } else {
                    // The copy is mutable so that a position can be appended. Each entry is a
                    // BlockPos.asLong value.
                    List<Long> ignored = new ArrayList<>(stack.getOrDefault(DraraRiaGear.IGNORED_SPIRES.get(), List.of()));
                    // A duplicate is not re-added, but the ignored message is still shown.
                    if (!ignored.contains(center.asLong())) {
                        ignored.add(center.asLong());
                        // An immutable copy is stored, so the stack never shares the mutable
                        // working list.
                        stack.set(DraraRiaGear.IGNORED_SPIRES.get(), List.copyOf(ignored));
                    }
                    player.displayClientMessage(Component.translatable(
                            "item.drararia.mist_compass.ignored"), true);
                }
            }
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /** Returns the main or offset spire center lying in the player's chunk, or null. */
    private static BlockPos centerInPlayerChunk(Level level, Player player) {
        long seed = MistFog.getMistSeed(level);
        ChunkPos playerChunk = new ChunkPos(player.blockPosition());
        // The main center is checked first, so it wins when both centers fall in the player's
        // chunk.
        for (boolean main : new boolean[] {true, false}) {
            BlockPos center = MistFog.getCenterPos(seed, player.blockPosition(), main);
            // Shifting right by 4 gives the chunk coordinate, rounding down for negatives too:
            // block x = -1 gives chunk -1, and x = 17 gives chunk 1.
            if ((center.getX() >> 4) == playerChunk.x && (center.getZ() >> 4) == playerChunk.z) {
                return center;
            }
        }
        return null;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Only server-side stacks held by players are refreshed.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof Player)) return;
        // The check uses world game time, so every carried compass refreshes on the same ticks:
        // time 80 runs, time 81 skips.
        if (serverLevel.getGameTime() % 40L != 0L) return;
        long seed = MistFog.getMistSeed(serverLevel);
        List<Long> ignored = stack.getOrDefault(DraraRiaGear.IGNORED_SPIRES.get(), List.of());
        BlockPos nearest = MistFog.nearestGeneratedSpire(serverLevel, seed, entity.blockPosition(), ignored);
        BlockPos tracked = stack.get(DraraRiaGear.TRACKED_SPIRE.get());
        // A null result clears any stale target.
        if (nearest == null) {
            if (tracked != null) {
                stack.remove(DraraRiaGear.TRACKED_SPIRE.get());
            }
        } else if (!nearest.equals(tracked)) {
            stack.set(DraraRiaGear.TRACKED_SPIRE.get(), nearest);
        }
    }

    /** Returns the tracked spire, or null when nothing is tracked. */
    public static BlockPos findTarget(ItemStack stack, Level level, Entity holder) {
        // Returns only what the last refresh stored, so it is null before the first refresh or
        // when no spire was found.
        return stack.get(DraraRiaGear.TRACKED_SPIRE.get());
    }
}

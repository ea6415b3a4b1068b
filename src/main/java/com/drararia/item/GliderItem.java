package com.drararia.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A handheld glider. Right-click mid-air with the item in either hand to start gliding;
 * use it again while gliding to stop. It cannot be enchanted.
 */
public class GliderItem extends Item {

    public static final int DEFAULT_COLOR = 0xE0824A;

    public GliderItem(Properties properties) {
        super(properties);
    }

    /** Returns the glider in either hand that the player can glide with, or EMPTY. */
    public static ItemStack findGlider(Player player) {
        ItemStack mainHand = player.getMainHandItem();
        if (mainHand.getItem() instanceof GliderItem) {
            return mainHand;
        }
        ItemStack offHand = player.getOffhandItem();
        if (offHand.getItem() instanceof GliderItem) {
            return offHand;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Checks only that the stack is non-empty, so the EMPTY result of findGlider reads as not
     * airworthy.
     */
    public static boolean airworthy(ItemStack stack) {
        return !stack.isEmpty();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Stopping is checked before the mid-air rule, so using the glider while gliding always
        // ends the glide, even in water or near the ground.
        if (player.isFallFlying()) {
            player.stopFallFlying();
            // The higher pitch marks stopping; starting plays the same sound at 0.9.
            level.playSound(player, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ARMOR_EQUIP_ELYTRA.value(), SoundSource.PLAYERS, 1.0f, 1.3f);
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        // Gliding only starts mid-air, and not while in water, in lava or riding.
        if (player.onGround() || player.isInWater() || player.isInLava() || player.isPassenger()) {
            // Pass leaves the use to the other hand or to normal interaction.
            return InteractionResultHolder.pass(stack);
        }
        player.startFallFlying();
        level.playSound(player, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ARMOR_EQUIP_ELYTRA.value(), SoundSource.PLAYERS, 1.0f, 0.9f);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    /**
     * Enchanting tables can't enchant it.
     */
    @Override
    public boolean isEnchantable(ItemStack stack) {
        return false;
    }

    /** Books can't enchant it either. */
    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return false;
    }
}

package com.drararia.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A bundle of captured updrafts: used while gliding, it lifts the flyer. It stands in for
 * firework rockets, which cannot be used in glider flight (see GliderHandler).
 */
public class UpdraftBundleItem extends Item {

    /** Upward speed the lift gives, in blocks per tick; a faster climb is kept, never stacked. */
    private static final double LIFT = 0.9D;

    public UpdraftBundleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only a flyer can ride the updraft; on foot the use passes to the other hand.
        if (!player.isFallFlying()) {
            return InteractionResultHolder.pass(stack);
        }
        // Runs on both sides: the client moves its own player, and the server keeps its copy in
        // step. Held use repeats every few ticks, so the lift sets the climb rather than adding to it.
        Vec3 motion = player.getDeltaMovement();
        player.setDeltaMovement(motion.x, Math.max(motion.y, LIFT), motion.z);
        player.resetFallDistance();
        level.playSound(player, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WIND_CHARGE_BURST.value(), SoundSource.PLAYERS, 1.0F, 1.2F);
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}

package com.drararia.block;

import com.drararia.fluid.DraraRiaDamageTypes;
import com.drararia.item.DraraRiaItems;
import com.drararia.worldgen.BasinOreFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Acid: each rough mist crystal dropped in has a 5% chance to become a purified one, and the
 * rest dissolve. Corrupted ore buds break apart into rolled acid drops. Living entities take
 * dissolution damage unless they are acid immune, have Acid Resistance, or are protected by
 * mist breathing.
 */
public class AcidBlock extends LiquidBlock {
    public AcidBlock(net.minecraft.world.level.material.FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // This runs only on the server. Item handling returns early, so the dissolution damage
        // below applies only to living entities.
        if (!level.isClientSide && entity instanceof ItemEntity item) {
            ItemStack stack = item.getItem();
            if (stack.is(DraraRiaItems.ROUGH_MIST_CRYSTAL.get())) {
                // each crystal in the stack survives with 5% chance; with no survivor the stack dissolves
                int survivors = 0;
                for (int i = 0; i < stack.getCount(); i++) {
                    if (level.random.nextFloat() < 0.05f) survivors++;
                }
                if (survivors > 0) {
                    // The whole stack is replaced by the survivors, so rough crystals that failed
                    // their roll are lost.
                    item.setItem(new ItemStack(DraraRiaItems.PURIFIED_MIST_CRYSTAL.get(), survivors));
                    level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1f, 1.2f);
                } else {
                    item.discard();
                    level.playSound(null, pos, SoundEvents.GENERIC_EXTINGUISH_FIRE, SoundSource.BLOCKS, 0.6f, 0.8f);
                }
                return;
            }
            // corrupted ore buds break into acid drops, rolled once per bud
            if (stack.is(DraraRiaItems.CORRUPTED_ORE_BUD.get())
                    && level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                java.util.List<ItemStack> all = new java.util.ArrayList<>();
                // A stack of n buds gives n independent drop rolls, gathered before anything is
                // spawned.
                for (int i = 0; i < stack.getCount(); i++) {
                    all.addAll(BasinOreFeature.rollAcidDrops(serverLevel, pos, level.random));
                }
                item.discard();
                for (ItemStack drop : all) {
                    // Drops spawn 1.1 above the acid block with a random horizontal push of up to
                    // ±0.1 and an upward push of 0.3.
                    ItemEntity out = new ItemEntity(level, item.getX(), pos.getY() + 1.1, item.getZ(), drop);
                    out.setDeltaMovement((level.random.nextDouble() - 0.5) * 0.2, 0.3,
                            (level.random.nextDouble() - 0.5) * 0.2);
                    level.addFreshEntity(out);
                }
                level.playSound(null, pos, SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.BLOCKS, 1f, 0.8f);
                return;
            }
        }
        // This is called every tick an entity is inside. The vanilla hurt cooldown limits how
        // often the 2.0 damage actually lands.
        if (!level.isClientSide && entity instanceof LivingEntity living) {
            if (living.getType().is(com.drararia.effects.DraraRiaEffects.ACID_IMMUNE)
                    || living.hasEffect(com.drararia.effects.DraraRiaEffects.ACID_RESISTANCE)) {
                return;
            }
            // mist breathing may grant acid immunity, spending one use per contact
            com.drararia.gear.MistBreathing.Result breath =
                    com.drararia.gear.MistBreathing.resolve(living);
            if (breath.immuneAcid()) {
                // One use is spent per call, not per dip, so standing in acid keeps draining it.
                com.drararia.gear.MistBreathing.consume(living, breath, 1);
                return;
            }
            // Throws if the dissolution damage type is missing from the loaded registry data.
            var dissolution = new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                    .getHolderOrThrow(DraraRiaDamageTypes.DISSOLUTION));
            living.hurt(dissolution, 2.0f);
        }
    }
}

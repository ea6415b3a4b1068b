/*
 * Models an acid droplet that falls under light gravity, sheds particles on the client, and on the
 * server is removed once it outlives its lifetime or enters mist. When it hits something, the
 * inherited onHit dispatch first runs onHitBlock for block hits, which may destroy the struck
 * block. Then burst plays a sound and particles and damages nearby living entities that have
 * neither the immunity tag nor the resistance effect, and the droplet is discarded.
 */
package com.drararia.entity;

import com.drararia.effects.DraraRiaEffects;
import com.drararia.fluid.DraraRiaDamageTypes;
import com.drararia.fog.MistFog;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A falling acid droplet. On impact it bursts, hurting nearby living entities,
 * and may dissolve the soft block it struck. It vanishes when it reaches mist
 * or after a fixed lifetime.
 */
public class AcidDropletEntity extends ThrowableProjectile {
    /** Chance that a block hit by acid dissolves. */
    private static final float DISSOLVE_CHANCE = 0.15f;
    /** Highest explosion resistance a block may have and still dissolve. */
    private static final float MAX_RESISTANCE = 3.0f;
    /**
     * Lifetime in ticks, compared with tickCount in tick: the droplet survives through tick 400
     * and is removed on tick 401, about 20 seconds at the normal 20 ticks per second.
     */
    private static final int MAX_LIFETIME = 400;

    public AcidDropletEntity(EntityType<? extends AcidDropletEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Spawn-at-position constructor: starts with a downward speed of 0.3 blocks per tick, which
     * gravity then increases.
     */
    public AcidDropletEntity(Level level, double x, double y, double z) {
        this(DraraRiaEntities.ACID_DROPLET.get(), level);
        setPos(x, y, z);
        // Start falling straight down.
        setDeltaMovement(0, -0.3, 0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // no special synced data
    }

    @Override
    protected double getDefaultGravity() {
        // Subtracted from vertical speed each tick, so a fresh droplet at -0.3 is near -0.35 after
        // one tick, before drag.
        return 0.05D;
    }

    @Override
    public void tick() {
        super.tick();
        // The client only draws particles, on about one tick in three, and returns so that the
        // lifetime and mist checks run only on the server.
        if (level().isClientSide) {
            if (random.nextInt(3) == 0) {
                level().addParticle(ParticleTypes.FALLING_SPORE_BLOSSOM,
                        getX(), getY(), getZ(), 0, 0, 0);
            }
            return;
        }
        if (tickCount > MAX_LIFETIME || MistFog.isMistAt(level(), blockPosition())) {
            discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        // Block changes happen only on the server; the pattern binds the ServerLevel for the calls
        // below.
        if (!(level() instanceof ServerLevel server)) return;
        BlockPos pos = result.getBlockPos();
        BlockState state = server.getBlockState(pos);
        // Occasionally dissolve soft, breakable, non-fluid blocks.
        if (random.nextFloat() < DISSOLVE_CHANCE
                && state.getBlock().getExplosionResistance() <= MAX_RESISTANCE
                && state.getDestroySpeed(server, pos) >= 0
                && state.getFluidState().isEmpty()) {
            // Passing false drops no items. The destroy-speed check skips unbreakable blocks,
            // which report -1.
            server.destroyBlock(pos, false);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        // The super call routes block hits to onHitBlock, so any dissolving happens before the
        // burst.
        super.onHit(result);
        if (!(level() instanceof ServerLevel server)) return;
        burst(server);
        // Every server-side hit ends the droplet, whether it struck a block or an entity.
        discard();
    }

    private void burst(ServerLevel server) {
        // A null player means every nearby player hears the sound.
        server.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.WEATHER, 0.55f, 1.5f);
        server.sendParticles(ParticleTypes.EXPLOSION, getX(), getY(), getZ(), 1, 0, 0, 0, 0);
        server.sendParticles(ParticleTypes.SNEEZE, getX(), getY(), getZ(), 6, 0.2, 0.15, 0.2, 0.04);

        // Resolved from the registry on each burst; registryOrThrow and getHolderOrThrow throw if
        // the damage type is not registered.
        var acid = new DamageSource(server.registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(DraraRiaDamageTypes.DISSOLUTION));
        // Targets every living entity within 1.5 blocks of the droplet's box on each side.
        for (LivingEntity e : server.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(1.5))) {
            if (!e.getType().is(DraraRiaEffects.ACID_IMMUNE) && !e.hasEffect(DraraRiaEffects.ACID_RESISTANCE)) {
                e.hurt(acid, 2.0f);
            }
        }
    }
}

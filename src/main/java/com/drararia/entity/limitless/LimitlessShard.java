package com.drararia.entity.limitless;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A shard fired by the Figment. It flies in a straight line at its given velocity and hurts only
 * players; it shatters on a hit, when it grows old, when it rises above the floor, or when no Figment
 * holds the level.
 */
public class LimitlessShard extends Projectile {
  /// Ticks it lives before it shatters.
  private static final int LIFE = 70;

  /**
   * No gravity and no physics: the velocity stays as fired.
   */
  public LimitlessShard(EntityType<? extends LimitlessShard> type, Level level) {
    super(type, level);
    this.noPhysics = true;
    this.setNoGravity(true);
  }

  @Override
  protected void defineSynchedData(SynchedEntityData.Builder builder) {
  }

  @Override
  public void tick() {
    super.tick();
    // Velocity is taken before any hit is handled.
    Vec3 v = getDeltaMovement();

    if (!level().isClientSide) {
      // Hits are found only on the server.
      HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
      if (hit.getType() != HitResult.Type.MISS) {
        hitTargetOrDeflectSelf(hit);
      }
      // Too old, above the floor, or no Figment left to answer to.
      if (tickCount > LIFE || getY() > LimitlessArena.FLOOR || LimitlessArena.figment(level()) == null) {
        shatter();
        return;
      }
    } else {
      level().addParticle(ParticleTypes.END_ROD, getX(), getY() + 0.25, getZ(), 0, 0, 0);
    }
    // Moved by hand on both sides, since no physics is applied; the client advances it between
    // updates.
    setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
    ProjectileUtil.rotateTowardsMovement(this, 1.0F);
  }

  @Override
  protected boolean canHitEntity(Entity entity) {
    // Players only.
    return entity instanceof ServerPlayer && super.canHitEntity(entity);
  }

  @Override
  protected void onHitEntity(EntityHitResult result) {
    // Hurts only when the owner is a Figment; touched only when the damage landed. Either way it
    // shatters.
    if (result.getEntity() instanceof ServerPlayer target
        && getOwner() instanceof FigmentOfTheLimitless figment
        && target.hurt(this.damageSources().mobProjectile(this, figment), 9)) {
      figment.touched(target);
    }
    shatter();
  }

  @Override
  protected void onHitBlock(BlockHitResult result) {
    super.onHitBlock(result);
    shatter();
  }

  private void shatter() {
    // Nothing happens on the client; the shard goes when the server removes it.
    if (level() instanceof ServerLevel level) {
      level.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY(), getZ(), 10, 0.1, 0.1, 0.1, 0.08);
      level.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.HOSTILE, 0.8F, 1.2F);
      discard();
    }
  }

  /**
   * Not saved; shards do not survive a reload.
   */
  @Override
  public boolean shouldBeSaved() {
    return false;
  }
}

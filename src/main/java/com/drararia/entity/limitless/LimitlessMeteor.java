package com.drararia.entity.limitless;

import com.drararia.entity.DraraRiaEntities;
import com.drararia.network.LimitlessPayloads;
import com.drararia.worldgen.MistDepths;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The meteor that brings the Figment down. It shakes loose at its start point, falls along a synched
 * trajectory to its target, and on impact hurls away nearby players and spawns the Figment there.
 */
public class LimitlessMeteor extends Entity {
  /// Ticks spent falling.
  private static final int FALL = 86;
  /// Ticks spent shaking loose before the fall.
  private static final int LOOSEN = 24;
  /**
   * Radius of both the omen circle and the impact on players.
   */
  private static final float BLAST = 13;

  /**
   * Synched so the client draws the same trajectory from at().
   */
  private static final EntityDataAccessor<Vector3f> FROM =
      SynchedEntityData.defineId(LimitlessMeteor.class, EntityDataSerializers.VECTOR3);
  private static final EntityDataAccessor<Vector3f> TO =
      SynchedEntityData.defineId(LimitlessMeteor.class, EntityDataSerializers.VECTOR3);
  private static final EntityDataAccessor<Float> THICKNESS =
      SynchedEntityData.defineId(LimitlessMeteor.class, EntityDataSerializers.FLOAT);

  /// The game time of the last tick.
  private long ticked;

  public LimitlessMeteor(EntityType<? extends LimitlessMeteor> type, Level level) {
    super(type, level);
    this.noPhysics = true;
    this.setNoGravity(true);
    this.noCulling = true;
  }

  @Override
  protected void defineSynchedData(SynchedEntityData.Builder builder) {
    builder.define(FROM, new Vector3f());
    builder.define(TO, new Vector3f());
    builder.define(THICKNESS, 5F);
  }

  /**
   * The entity itself is parked 30 below the world at the target column; where it is seen comes
   * only from at().
   */
  void launch(Vec3 from, Vec3 to, float thickness) {
    entityData.set(FROM, from.toVector3f());
    entityData.set(TO, to.toVector3f());
    entityData.set(THICKNESS, thickness);
    this.moveTo(to.x, level().getMinBuildHeight() - 30.0, to.z, 0, 0);
  }

  /** The game time this last ticked. */
  long lastTicked() {
    return ticked;
  }

  public float thickness() {
    return entityData.get(THICKNESS);
  }

  /** Where the meteor is after the given number of ticks. */
  public Vec3 at(float ticks) {
    Vector3f f = entityData.get(FROM), t = entityData.get(TO);
    // Shake grows to 0.35 blocks over LOOSEN ticks while it lifts 0.05 per tick, 1.2 blocks by the
    // fall.
    if (ticks < LOOSEN) {
      // Shaking loose, not yet going anywhere.
      double shake = 0.35 * ticks / LOOSEN;
      return new Vec3(f.x + Math.sin(ticks * 2.9) * shake, f.y + ticks * 0.05,
          f.z + Math.cos(ticks * 3.7) * shake);
    }
    // Clamped, so past the end it stays at the target.
    double s = Math.min((ticks - LOOSEN) / FALL, 1.0);
    // Slow to start downward, fast at the end.
    double y = Math.pow(s, 2.2);
    double across = s * s * (1.6 - 0.6 * s); // reaches the target column before it reaches the bottom
    // Starts from the lifted height f.y + 1.2, so the fall picks up where the shake ended and
    // reaches t.y at s = 1.
    return new Vec3(f.x + (t.x - f.x) * across,
        f.y + LOOSEN * 0.05 + (t.y - f.y - LOOSEN * 0.05) * y,
        f.z + (t.z - f.z) * across);
  }

  /** Whether it has begun to fall at the given tick. */
  public boolean falls(float ticks) {
    return ticks >= LOOSEN;
  }

  @Override
  public void tick() {
    ticked = level().getGameTime();
    Vec3 at = at(tickCount);
    if (level() instanceof ServerLevel level) {
      Vector3f to = entityData.get(TO);
      // Fires once, lasting FALL ticks, to match the fall.
      if (tickCount == LOOSEN) {
        // Mark out where it is about to land.
        LimitlessPayloads.omen(level, new Vec3(to.x, to.y, to.z),
            Omen.circle(to.x, to.z, BLAST, FALL, Omen.HEAVY));
      }
      // Every 12 ticks of the fall: 36, 48, and on.
      if (tickCount > LOOSEN && tickCount % 12 == 0) {
        level.playSound(null, at.x, at.y, at.z, SoundEvents.ELYTRA_FLYING, SoundSource.HOSTILE, 5F, 0.5F);
      }
      // Strikes at tick 110.
      if (tickCount >= LOOSEN + FALL) {
        strike(level, new Vec3(to.x, to.y, to.z));
      }
    } else {
      trail(at);
    }
  }

  /** Client-side particle trail around the meteor. */
  private void trail(Vec3 at) {
    boolean falling = tickCount >= LOOSEN;
    for (int i = 0; i < (falling ? 9 : 4); i++) {
      double x = at.x + (random.nextDouble() - 0.5) * 6, y = at.y + (random.nextDouble() - 0.5) * 6,
          z = at.z + (random.nextDouble() - 0.5) * 6;
      level().addAlwaysVisibleParticle(falling && i % 3 != 0 ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.END_ROD,
          true, x, y, z, 0, falling ? -0.25 : 0, 0);
      level().addAlwaysVisibleParticle(ParticleTypes.LARGE_SMOKE, true, x, y, z, 0, falling ? -0.12 : 0, 0);
    }
  }

  private void strike(ServerLevel level, Vec3 to) {
    // Discarded first, so this branch is not met again on a later tick.
    discard();
    // The Figment arises at the point of impact; it is only added to the world in the deep overworld.
    FigmentOfTheLimitless figment =
        new FigmentOfTheLimitless(DraraRiaEntities.FIGMENT_OF_THE_LIMITLESS.get(), level);
    figment.arise(to);
    level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, to.x, to.y - 2, to.z, 6, 4, 1, 4, 0);
    level.sendParticles(ParticleTypes.FLASH, to.x, to.y - 2, to.z, 3, 1, 1, 1, 0);
    level.sendParticles(ParticleTypes.SQUID_INK, to.x, to.y - 1, to.z, 260, 5, 2, 5, 0.5);
    level.sendParticles(ParticleTypes.END_ROD, to.x, to.y - 1, to.z, 220, 3, 2, 3, 0.6);
    LimitlessPayloads.flash(level, to, to.add(0, -70, 0), 7, 26, 0xFFE7C0);
    LimitlessPayloads.omen(level, to, Omen.wave(to.x, to.z, 0, 1.1F, 60, 0, Omen.SAFE));
    LimitlessPayloads.shake(level, to, 120, 2.2F, 34);
    level.playSound(null, to.x, to.y, to.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 12F, 0.4F);
    level.playSound(null, to.x, to.y, to.z, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 12F, 0.5F);
    for (ServerPlayer player : level.players()) {
      double d = Math.hypot(player.getX() - to.x, player.getZ() - to.z);
      // Within BLAST across and 24 up or down, for every player in the level.
      if (d < BLAST && Math.abs(player.getY() - to.y) < 24) {
        // The Figment is the source even where it never enters the world.
        FigmentOfTheLimitless.strike(figment, player, 0.5F, 6);
        FigmentOfTheLimitless.throwAway(player, to, 1.6, 0.6);
      }
    }
    // Elsewhere the impact still hurts and throws players, but no Figment remains.
    if (MistDepths.isDeepOverworld(level)) {
      level.addFreshEntity(figment);
    }
  }

  /**
   * No interpolation: the client position is never used for drawing.
   */
  @Override
  public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
  }

  @Override
  public boolean hurt(DamageSource source, float amount) {
    return false;
  }

  @Override
  public void move(MoverType type, Vec3 movement) {
    // Its position comes from the trajectory, not from movement.
  }

  /**
   * Not saved; a meteor mid-fall is lost, so the save data methods stay empty.
   */
  @Override
  public boolean shouldBeSaved() {
    return false;
  }

  @Override
  protected void onBelowWorld() {
    // It starts below the world; it must not be removed for that.
  }

  @Override
  public boolean shouldRenderAtSqrDistance(double distance) {
    // 512 blocks, with culling off.
    return distance < 512.0 * 512;
  }

  @Override
  protected void readAdditionalSaveData(CompoundTag tag) {
  }

  @Override
  protected void addAdditionalSaveData(CompoundTag tag) {
  }
}

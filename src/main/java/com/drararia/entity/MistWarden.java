/*
 * Extends the vanilla Warden: customServerAiStep first runs the inherited AI, then applies
 * MistSunburn and counts down two timers that trigger a player pull and a minion summon. The pull
 * cooldown is shared state that resets on its own every cycle, but the summon fires only while a
 * target is set, so the two drift apart. Damage and effect filters sit in front of the inherited
 * ones and fall back to them. On the client, GeckoLib animations are started from two sources:
 * inherited entity events and changes to the synced pose, both routed to one triggerable action
 * controller while a separate controller loops idle or walk.
 */
package com.drararia.entity;

import com.drararia.item.DraraRiaItems;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Mist Warden: a larger, stronger Warden that burns in daylight outside the mist, is immune to
 * fire, explosions, wither, magic and projectiles, ignores poison and wither effects, periodically
 * pulls nearby players toward itself and summons weakened minions while it has a target. It never
 * despawns and drops a glowing mist rose on death.
 */
public class MistWarden extends Warden implements GeoEntity {
    /**
     * Used both to inflate the search box and as a distance cap, because the inflated box is a
     * cube whose corners lie beyond this radius.
     */
    private static final double PULL_RANGE = 26.0;
    /**
     * Ticks between pulls; the counter counts down to zero and is reset to this value, so a pull
     * happens every 110 server AI ticks.
     */
    private static final int PULL_CADENCE = 110;   // ~5.5 s
    private static final int SUMMON_CADENCE = 300; // ~15 s
    /**
     * Counts every fungal pursuer and mucus stalker within 24 blocks, not just ones this warden
     * summoned.
     */
    private static final int MAX_MINIONS = 6;

    /**
     * The pull timer starts full, so the first pull waits a whole cadence after the entity is
     * created.
     */
    private int pullCooldown = PULL_CADENCE;
    /**
     * The first summon can come after 160 ticks instead of the full 300; once at zero it stays
     * there until a target exists, so the summon fires on the first tick the warden has a target.
     */
    private int summonCooldown = 160;

    public MistWarden(EntityType<? extends Warden> type, Level level) {
        // xpReward is set after super so it overrides the Warden's own value.
        super(type, level);
        this.xpReward = 50;
        // Marks it persistent so the normal despawn rules never remove it, which checkDespawn
        // below backs up.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the vanilla Warden attributes and overrides the listed ones; SCALE 2.0
        // doubles the 0.9 by 2.9 size from the entity type.
        return Warden.createAttributes()
                .add(Attributes.MAX_HEALTH, 750.0)
                .add(Attributes.ATTACK_DAMAGE, 45.0)
                .add(Attributes.MOVEMENT_SPEED, 0.33)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.SCALE, 2.0);
    }

    @Override
    protected void customServerAiStep() {
        // Inherited Warden AI runs first, and only then do the sunburn check and the two timers
        // run, on the same tick.
        super.customServerAiStep();
        MistSunburn.tick(this);
        // Both timers are decremented before they are tested, so a cooldown of 1 triggers on this
        // same tick.
        if (pullCooldown > 0) pullCooldown--;
        if (summonCooldown > 0) summonCooldown--;

        if (pullCooldown <= 0) {
            pullCooldown = PULL_CADENCE;
            pullNearbyPlayers();
        }
        // The summon timer resets only when a summon actually fires.
        if (summonCooldown <= 0 && getTarget() != null) {
            summonCooldown = SUMMON_CADENCE;
            summonMinions();
        }
    }

    /** Drags every player between 3 blocks and the pull range toward the warden. */
    private void pullNearbyPlayers() {
        // Creative and spectator players are filtered out by the query predicate, so they are
        // never pulled.
        List<Player> nearby = level().getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(PULL_RANGE),
                p -> p.isAlive() && !p.isCreative() && !p.isSpectator());
        if (nearby.isEmpty()) return;
        boolean pulled = false;
        for (Player p : nearby) {
            // Points from the player to a spot one block above the warden's feet, so the pull has
            // a slight upward lean.
            Vec3 toward = position().add(0, 1.0, 0).subtract(p.position());
            double dist = toward.length();
            // Players closer than 3 blocks are left alone, and the range check throws out players
            // found only in the corners of the search box.
            if (dist < 3.0 || dist > PULL_RANGE) continue;
            // Worked example: a player 10 blocks east at the same height gives toward of about
            // (-10, 1, 0) and a pull of about (-0.896, 0.090, 0); the added velocity is then about
            // (-0.896, 0.195, 0), since the vertical part is halved and 0.15 of lift is added.
            Vec3 pull = toward.normalize().scale(0.9);
            p.setDeltaMovement(p.getDeltaMovement().add(pull.x, pull.y * 0.5 + 0.15, pull.z));
            // Player motion is driven by the client, so without this flag the added velocity would
            // not reach the player.
            p.hurtMarked = true; // force the velocity packet on
            pulled = true;
        }
        // The roar plays only when at least one player was actually moved, not merely found.
        if (pulled) {
            level().playSound(null, blockPosition(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 2.0f, 0.7f);
        }
    }

    /** Spawns two or three minions around the warden unless enough pursuers and stalkers are already nearby. */
    private void summonMinions() {
        // Entity creation and particle sending need a ServerLevel; on any other level nothing is
        // summoned.
        if (!(level() instanceof ServerLevel server)) return;
        // Counted in a 24-block box around the warden's hitbox, separate from PULL_RANGE.
        long existing = server.getEntitiesOfClass(Mob.class, getBoundingBox().inflate(24.0),
                m -> m instanceof FungalPursuer || m instanceof MucusStalker).size();
        // The cap is tested once, before spawning: with 5 nearby, 2 or 3 more still spawn, so up
        // to 8 can exist.
        if (existing >= MAX_MINIONS) return;
        int count = 2 + random.nextInt(2); // 2–3 per call
        LivingEntity target = getTarget();
        for (int i = 0; i < count; i++) {
            boolean spawnPursuer = random.nextBoolean();
            // Each minion is a pursuer or a stalker with even odds; create can return null, and
            // that slot is then skipped.
            Mob minion = spawnPursuer
                    ? DraraRiaEntities.FUNGAL_PURSUER.get().create(server)
                    : DraraRiaEntities.MUCUS_STALKER.get().create(server);
            if (minion == null) continue;
            // The minion is placed on a ring 3 to 6 blocks out at a random angle, 2 blocks above
            // the warden's feet, with a random yaw.
            double angle = random.nextDouble() * Math.PI * 2;
            double dist = 3 + random.nextDouble() * 3;
            minion.moveTo(getX() + Math.cos(angle) * dist, getY() + 2.0, getZ() + Math.sin(angle) * dist,
                    random.nextFloat() * 360f, 0f);
            // Summoned minions get half their usual max health, at least 4.
            AttributeInstance hp = minion.getAttribute(Attributes.MAX_HEALTH);
            // The base value is halved with a floor of 4: a base of 40 becomes 20, and a base of 6
            // becomes 4, not 3.
            if (hp != null) hp.setBaseValue(Math.max(4.0, hp.getBaseValue() * 0.5));
            // Health is set after the base value changes so the minion starts at its new maximum
            // rather than its old health.
            minion.setHealth(minion.getMaxHealth());
            // Minions take the warden's current target, read once before the loop.
            if (target != null) minion.setTarget(target);
            // The entity joins the world only after position, health and target are set.
            server.addFreshEntity(minion);
            server.sendParticles(ParticleTypes.SCULK_SOUL,
                    minion.getX(), minion.getY() + 1.0, minion.getZ(), 12, 0.3, 0.5, 0.3, 0.02);
        }
        // The charge sound plays once per summon, after the loop, even if every create returned
        // null.
        level().playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 2.0f, 0.8f);
    }

    /**
     * Immune to fire, lava, explosions, wither, magic and projectile damage, though not to burning,
     * so daylight outside the mist still harms it.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The ON_FIRE exception lets burning damage through while other fire-tagged sources are
        // blocked, so MistSunburn can still hurt it; LAVA is listed separately.
        if ((source.is(DamageTypeTags.IS_FIRE) && !source.is(DamageTypes.ON_FIRE)) || source.is(DamageTypes.LAVA)
                || source.is(DamageTypeTags.IS_EXPLOSION)
                || source.is(DamageTypes.WITHER) || source.is(DamageTypes.WITHER_SKULL)
                || source.is(DamageTypes.MAGIC) || source.is(DamageTypeTags.IS_PROJECTILE)) return true;
        // Anything not blocked here still passes through the Warden's own invulnerability checks.
        return super.isInvulnerableTo(source);
    }

    /** Poison and wither effects do not apply. */
    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // Compares the underlying effect values of the holders, so any instance of poison or
        // wither is refused whatever its level or duration.
        if (effect.getEffect().value() == MobEffects.POISON.value()
                || effect.getEffect().value() == MobEffects.WITHER.value()) return false;
        return super.canBeAffected(effect);
    }

    /**
     * Does not call super, so no despawn check ever runs; noActionTime is also kept at zero.
     */
    @Override
    public void checkDespawn() {
        // Never despawns.
        this.noActionTime = 0;
    }

    /** Drops a glowing mist rose on death. */
    @Override
    public void die(DamageSource cause) {
        // The vanilla death handling runs first, and the rose is added only on the server.
        super.die(cause);
        if (level() instanceof ServerLevel server) {
            // Spawned one block above the warden's feet, separate from any vanilla drops.
            ItemEntity rose = new ItemEntity(server,
                    getX(), getY() + 1.0, getZ(),
                    new ItemStack(DraraRiaItems.MIST_ROSE.get()));
            // The default pickup delay is applied so the rose cannot be collected at the instant
            // it appears.
            rose.setDefaultPickUpDelay();
            rose.setGlowingTag(true);
            server.addFreshEntity(rose);
        }
    }

    // -----------------------------------------------------------------------------------------
    // GeckoLib: a looping move controller and a triggerable one-shot action controller.
    // -----------------------------------------------------------------------------------------
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.mist_warden.idle");
    /**
     * Looping clips selected by the move controller; once() builds a single play of an action clip
     * under the same name prefix.
     */
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.mist_warden.walk");

    private static RawAnimation once(String name) {
        return RawAnimation.begin().thenPlay("animation.mist_warden." + name);
    }

    /**
     * Built from this instance at construction; GeckoLib reads per-entity animation state through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Picks walk or idle each frame from whether the entity is moving, with a 6-tick blend
        // between them.
        controllers.add(new AnimationController<>(this, "move", 6,
                state -> state.setAndContinue(state.isMoving() ? WALK : IDLE)));
        // Returns STOP by default, so this controller plays nothing unless one of the named clips
        // is triggered.
        controllers.add(new AnimationController<>(this, "action", 3, state -> PlayState.STOP)
                .triggerableAnim("emerge", once("emerge"))
                .triggerableAnim("dig", once("dig"))
                .triggerableAnim("roar", once("roar"))
                .triggerableAnim("sniff", once("sniff"))
                .triggerableAnim("attack", once("attack"))
                .triggerableAnim("sonic_boom", once("sonic_boom")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    // Entity event 4 is the melee attack, 62 the sonic boom.
    @Override
    public void handleEntityEvent(byte id) {
        // Inherited event handling always runs first; the extra animation triggers happen only on
        // the client.
        super.handleEntityEvent(id);
        if (level().isClientSide) {
            if (id == 4) triggerAnim("action", "attack");
            else if (id == 62) triggerAnim("action", "sonic_boom");
        }
    }

    /** Plays the matching one-shot animation on the client when the synced pose changes. */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Reacts only on the client and only to pose changes; the level null check guards calls
        // that arrive before the level is available.
        if (level() != null && level().isClientSide && DATA_POSE.equals(key)) {
            switch (getPose()) {
                case EMERGING -> triggerAnim("action", "emerge");
                case DIGGING -> triggerAnim("action", "dig");
                case ROARING -> triggerAnim("action", "roar");
                case SNIFFING -> triggerAnim("action", "sniff");
                // Any other pose triggers nothing, so the action controller keeps its STOP state.
                default -> { }
            }
        }
    }
}

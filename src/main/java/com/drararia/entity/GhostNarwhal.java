package com.drararia.entity;

import com.drararia.effects.DraraRiaEffects;
import com.drararia.fog.MistFog;
import com.drararia.item.DraraRiaItems;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Ghost Narwhal: a passive flying mount that glides through the mist layer.
 * Bred with Ember Lichen, and steerable by its rider once tamed.
 *
 * The Mist Horn is a reservoir that depletes in mist and recharges in clear sky.
 * While it holds charge it projects a "ward": nearby living entities (and the
 * narwhal itself) gain Fog Resistance. The Horn ticks down on the server and is
 * synced to the client.
 *
 * Flight: server-side simple flying movement (FlyingMoveControl).
 */
public class GhostNarwhal extends Animal implements FlyingAnimal, GeoEntity {
    // GeckoLib animations, cycled by movement state (still vs. swimming).
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.ghost_narwhal.idle");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("animation.ghost_narwhal.swim");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "swim", 12,
            state -> state.setAndContinue(this.getDeltaMovement().lengthSqr() > 0.004 ? SWIM : IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /** Full Horn reservoir, in ticks. */
    public static final int HORN_MAX = 24000;
    /**
     * This equals 2/9 charge per tick. Refilling from empty takes 24000 / (2/9) = 108000 ticks,
     * which is 4.5 times the 24000 ticks a full Horn lasts in mist at one point per tick.
     */
    private static final double REGEN_PER_TICK = 0.2222222222222222; // horn regained per tick of clear sky
    public static final double PROTECT_RANGE = 5.0;
    private static final int PREFERRED_Y = 84; // the clear layer above the fog

    private static final EntityDataAccessor<Integer> DATA_HORN =
        SynchedEntityData.defineId(GhostNarwhal.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_TAMED =
        SynchedEntityData.defineId(GhostNarwhal.class, EntityDataSerializers.BOOLEAN);

    /** Regen is tracked as a fractional accumulator so small per-tick rates still refill. */
    private double regenAccumulator;
    /** Builds up while ridden untamed; each second it is the percent chance to tame. Server-only. */
    private int temper;
    @Nullable
    private UUID ownerId;
    /** Tick count until which the narwhal flees. */
    private int fleeUntil;

    public GhostNarwhal(EntityType<? extends GhostNarwhal> type, Level level) {
        super(type, level);
        // Turning is limited to 10 degrees per tick toward move targets.
        this.moveControl = new FlyingMoveControl(this, 10, false);
        this.setNoGravity(true);
        // New narwhals spawn with a full Horn.
        this.setHorn(HORN_MAX);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 30.0)
            .add(Attributes.MOVEMENT_SPEED, 0.4)
            .add(Attributes.FLYING_SPEED, 0.6)
            .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_HORN, HORN_MAX);
        builder.define(DATA_TAMED, false);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(false);
        return nav;
    }

    @Override
    protected void registerGoals() {
        // Fleeing first, then luring, breeding and tempting by Ember Lichen, then herding,
        // rising above the fog and wandering the air.
        this.goalSelector.addGoal(0, new FleeHurtGoal(this));
        this.goalSelector.addGoal(1, new FleePhantomGoal(this));
        this.goalSelector.addGoal(2, new LureGoal(this));
        this.goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        this.goalSelector.addGoal(3, new TemptGoal(this, 1.1, Ingredient.of(DraraRiaItems.EMBER_LICHEN.get()), false));
        this.goalSelector.addGoal(4, new FollowParentGoal(this, 1.15));
        this.goalSelector.addGoal(5, new HerdGoal(this));
        this.goalSelector.addGoal(6, new RiseGoal(this));
        this.goalSelector.addGoal(7, new AirWanderGoal(this));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    // --- Mist Horn ----------------------------------------------------------

    /** Current charge, 0..{@link #HORN_MAX}. */
    public int getHorn() {
        return entityData.get(DATA_HORN);
    }

    private void setHorn(int value) {
        // The clamp keeps stored charge within 0 to HORN_MAX even when a save or regen overshoots.
        entityData.set(DATA_HORN, Mth.clamp(value, 0, HORN_MAX));
    }

    /** Charge as a fraction of {@link #HORN_MAX}. */
    public float getHornFraction() {
        return getHorn() / (float) HORN_MAX;
    }

    /** True while the Horn has any charge — i.e. the ward is up. */
    public boolean hasHorn() {
        return getHorn() > 0;
    }

    public boolean isTamed() {
        return entityData.get(DATA_TAMED);
    }

    private void setTamed(boolean tamed) {
        entityData.set(DATA_TAMED, tamed);
    }

    public boolean isOwnedBy(LivingEntity entity) {
        // Returns false while ownerId is null, because equals(null) is false.
        return entity.getUUID().equals(ownerId);
    }

    // --- Behaviour ----------------------------------------------------------

    // WHY: charge is server-side gameplay state. In the mist it drains; in the
    // clear sky it recharges. While it holds, any LivingEntity within
    // PROTECT_RANGE (and the narwhal itself) is ward'd with Fog Resistance.
    @Override
    public void aiStep() {
        super.aiStep();
        // The Horn, ward and idle motion are server-side only. The client sees the charge through
        // DATA_HORN.
        if (this.level().isClientSide) return;

        boolean inMist = MistFog.isInMist(this.level(), this.getX(), this.getEyeY(), this.getZ());
        if (inMist) {
            if (getHorn() > 0) setHorn(getHorn() - 1);
        } else if (getHorn() < HORN_MAX) {
            regenAccumulator += REGEN_PER_TICK;
            if (regenAccumulator >= 1.0) {
                // Only whole points are applied; the fraction stays behind for later ticks. At 2/9
                // per tick, nine clear-sky ticks add exactly 2 charge.
                int add = (int) regenAccumulator;
                regenAccumulator -= add;
                setHorn(getHorn() + add);
            }
        }

        if (hasHorn()) {
            grantWard(this);
            // The inflated bounding box is a cube, so range is measured per axis from the hitbox
            // edge, not as a radius. The narwhal itself and its rider fall inside it too.
            List<LivingEntity> nearby = this.level().getEntitiesOfClass(
                LivingEntity.class, this.getBoundingBox().inflate(PROTECT_RANGE));
            for (LivingEntity e : nearby) grantWard(e);
        }

        // Wander still air only when not ridden — a player at the controls supplies
        // her own thrust, and a random nudge would countermand the steering.
        if (!this.isVehicle() && this.getNavigation().isDone() && this.getDeltaMovement().lengthSqr() < 1.0E-4
            && this.random.nextInt(10) == 0) {
            this.setDeltaMovement((this.random.nextDouble() - 0.5) * 0.1,
                (this.random.nextDouble() - 0.4) * 0.05,
                (this.random.nextDouble() - 0.5) * 0.1);
        }

        // Point the nose (yaw) along horizontal travel when not ridden.
        Vec3 v = this.getDeltaMovement();
        if (v.horizontalDistanceSqr() > 1.0E-4 && !this.isVehicle()) {
            // Converts travel direction to Minecraft yaw, where 0 faces +Z. approachDegrees limits
            // the turn to 8 degrees per tick so the nose swings smoothly.
            float targetYaw = -(float) Mth.atan2(v.x, v.z) * (180.0F / (float) Math.PI);
            float yaw = Mth.approachDegrees(this.getYRot(), targetYaw, 8.0F);
            this.setYRot(yaw);
            this.yBodyRot = yaw;
            this.yHeadRot = yaw;
        }
    }

    private void grantWard(LivingEntity entity) {
        // Lasts 40 ticks and is reapplied every server tick while charged, so the effect lapses 2
        // seconds after leaving range or the Horn emptying. Not ambient, no particles, icon shown.
        entity.addEffect(new MobEffectInstance(DraraRiaEffects.FOG_RESISTANCE, 40, 0, false, false, true));
    }

    // --- Flight -------------------------------------------------------------

    // Any state off the ground is treated as flight.
    public boolean isFlying() {
        return !this.onGround();
    }

    // It merely flies, never falls.
    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // Per-tick acceleration for unridden flight; the drag in travel() caps top speed.
    protected float getFlyingAccel() {
        return 0.04F;
    }

    // Only a tamed narwhal can be steered by its rider.
    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        // An untamed narwhal has no controlling passenger, so during taming the rider cannot steer
        // and travel() takes the unridden branch.
        return isTamed() && getFirstPassenger() instanceof Player p ? p : null;
    }

    // Steering: the rider's camera is the course. The body yaws to where they
    // look; W adds impulse along the look direction, S brakes, A/D slip sideways.
    // Velocity eases toward that intent each tick, so the body arcs into a turn
    // and momentum carries it on release.
    @Override
    public void travel(Vec3 input) {
        if (!this.isAlive()) return;

        if (this.getControllingPassenger() instanceof Player rider) {
            this.setYRot(rider.getYRot());
            // Matching the previous yaw removes interpolation, so the body snaps to the rider's
            // heading each tick.
            this.yRotO = this.getYRot();
            // Pitch follows half of the rider's look pitch.
            this.setXRot(rider.getXRot() * 0.5F);
            this.setRot(this.getYRot(), this.getXRot());
            this.yBodyRot = this.getYRot();
            this.yHeadRot = this.getYRot();

            float forward = rider.zza;
            float strafe = rider.xxa;
            // Thrust scales with the FLYING_SPEED attribute.
            double speed = this.getAttributeValue(Attributes.FLYING_SPEED) * 1.6;

            // The intent she is steering toward: ahead along the look for thrust, a
            // fraction of it astern for brake, and the look's horizontal PERP for strafe.
            Vec3 wanted = Vec3.ZERO;
            if (forward != 0.0F) {
                // getLookAngle includes pitch, so forward thrust climbs or dives with the rider's
                // view. The brake thrusts backward at 0.4 of speed. With the default attribute,
                // speed is 0.6 × 1.6 = 0.96 blocks per tick.
                wanted = rider.getLookAngle().scale(forward > 0.0F ? speed : -speed * 0.4);
            }
            if (strafe != 0.0F) {
                // (z, 0, -x) is the look direction turned 90 degrees in the horizontal plane.
                // Looking straight up or down leaves no horizontal part, and Vec3.normalize then
                // returns zero, so strafe does nothing.
                Vec3 side = new Vec3(rider.getLookAngle().z, 0, -rider.getLookAngle().x).normalize();
                wanted = wanted.add(side.scale(strafe * speed * 0.4));
            }

            // Blend the current velocity toward the intent.
            this.setDeltaMovement(this.getDeltaMovement().scale(0.86).add(wanted.scale(0.14)));

            this.move(MoverType.SELF, this.getDeltaMovement());
            this.calculateEntityAnimation(false);
            return;
        }

        // Unridden steady speed with acceleration a and drag 0.91 solves v = 0.91(v + a). That
        // gives v = 0.91a / 0.09 ≈ 0.40 blocks per tick for a = 0.04 at full input.
        if (this.isControlledByLocalInstance() && !this.onGround()) {
            // Unridden: simple vanilla momentum + high drag.
            this.moveRelative(this.getFlyingAccel(), input);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.91));
            this.calculateEntityAnimation(false);
        } else {
            super.travel(input);
        }
    }

    // Seat the rider high and a touch forward on the back.
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dim, float partial) {
        return new Vec3(0, 1.8, 0.4);
    }

    // --- Interaction --------------------------------------------------------

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        boolean food = stack.is(DraraRiaItems.EMBER_LICHEN.get());

        // Lichen ages up a baby, or heals a hurt tamed adult.
        if (food && (this.isBaby() || (this.isTamed() && this.getHealth() < this.getMaxHealth()))) {
            if (!this.level().isClientSide) {
                // For a baby, getAge() is negative ticks left to grow. Integer division to seconds
                // happens before the 0.1 factor. For example, age -24000 gives 1200 s × 0.1 = 120,
                // so ageUp advances 120 × 20 = 2400 ticks, a tenth of the remaining time.
                if (this.isBaby()) this.ageUp((int) (-this.getAge() / 20 * 0.1F), true);
                else this.heal(4.0f);
                this.usePlayerItem(player, hand, stack);
                this.gameEvent(GameEvent.EAT);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }

        if (food && this.isTamed() && !this.isBaby() && this.canFallInLove()) {
            if (!this.level().isClientSide) {
                this.usePlayerItem(player, hand, stack);
                this.setInLove(player);
            }
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }

        // Any non-baby can be mounted with an empty hand, tamed or not. Mounting an untamed one is
        // what starts temper building in customServerAiStep. Sneaking skips mounting and falls
        // through to the default interaction.
        if (stack.isEmpty() && !this.isBaby() && !player.isSecondaryUseActive()) {
            if (!this.level().isClientSide) player.startRiding(this);
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }

        return super.mobInteract(player, hand);
    }

    // Taming dynamics. An untamed narwhal ridden by a player builds temper each
    // second; it may then take the rider as owner, or buck off its passengers and flee.
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Taming only advances while a player is the first passenger and the narwhal is still
        // untamed.
        if (isTamed() || !(getFirstPassenger() instanceof Player rider)) return;

        // Runs once per 20 ticks, one second at the normal tick rate.
        if (tickCount % 20 == 0) {
            // Each second adds 4 to 8 temper. The tame roll is temper in 100, so the first roll
            // succeeds at 4 to 8 percent. Once temper reaches 100 the roll always succeeds, after
            // roughly 13 to 25 seconds of riding.
            temper += 4 + random.nextInt(5);
            if (random.nextInt(100) < temper) {
                tameBy(rider);
            } else if (random.nextInt(6) == 0) {
                ejectPassengers();
                startFleeing(rider);
            }
        }
    }

    private void tameBy(Player player) {
        setTamed(true);
        ownerId = player.getUUID();
        temper = 0;
        setPersistenceRequired();
        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.HEART, getX(), getEyeY(), getZ(), 7, 0.5, 0.5, 0.5, 0.1);
        }
    }

    private void startFleeing(@Nullable Player from) {
        // 200 ticks is 10 seconds. fleeUntil is not saved, and tickCount restarts on load, so
        // fleeing ends when the entity is reloaded.
        fleeUntil = tickCount + 200;
        if (from != null) getLookControl().setLookAt(from);
    }

    // When struck by a player it shakes any rider loose and bolts.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        // Only successful hits caused by a player eject riders and start fleeing. Other damage
        // sources leave the rider seated.
        if (hurt && !level().isClientSide && source.getEntity() instanceof Player) {
            ejectPassengers();
            startFleeing(null);
        }
        return hurt;
    }

    boolean isFleeing() {
        return tickCount < fleeUntil;
    }

    // Ember Lichen is its breeding food.
    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(DraraRiaItems.EMBER_LICHEN.get());
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob parent) {
        GhostNarwhal baby = DraraRiaEntities.GHOST_NARWHAL.get().create(level);
        // The baby inherits tameness and this parent's owner only when both parents are tamed.
        // Otherwise it is born wild.
        if (baby != null && isTamed() && parent instanceof GhostNarwhal other && other.isTamed()) {
            baby.setTamed(true);
            baby.ownerId = ownerId;
        }
        return baby;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Tamed or named narwhals never despawn by distance. tameBy also sets persistence.
        return !isTamed() && !hasCustomName();
    }

    // Borrowed vanilla dolphin sounds.
    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.DOLPHIN_AMBIENT_WATER;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.DOLPHIN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.DOLPHIN_DEATH;
    }

    // --- Persistence --------------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Horn", getHorn());
        tag.putBoolean("Tamed", isTamed());
        tag.putInt("Temper", temper);
        // The fractional regen progress is saved so that partial charge is not lost across
        // reloads.
        tag.putDouble("RegenAcc", regenAccumulator);
        if (ownerId != null) tag.putUUID("Owner", ownerId);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // An old save without "Horn" starts full. The other fields read as 0 or false when absent.
        setHorn(tag.contains("Horn") ? tag.getInt("Horn") : HORN_MAX);
        setTamed(tag.getBoolean("Tamed"));
        temper = tag.getInt("Temper");
        regenAccumulator = tag.getDouble("RegenAcc");
        // ownerId is only overwritten when a saved owner exists.
        if (tag.hasUUID("Owner")) ownerId = tag.getUUID("Owner");
    }

    // --- AI goals -----------------------------------------------------------

    /**
     * While fleeing, the narwhal flies away from the nearest player, picking a new
     * destination whenever the last path ends.
     */
    static class FleeHurtGoal extends Goal {
        private final GhostNarwhal narwhal;
        @Nullable
        private Player threat;

        FleeHurtGoal(GhostNarwhal narwhal) {
            this.narwhal = narwhal;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // The goal is gated on the flee timer. The nearest player within 24 blocks is taken as
            // the threat, whether or not it was the attacker.
            if (!narwhal.isFleeing()) return false;
            this.threat = narwhal.level().getNearestPlayer(narwhal, 24.0);
            return this.threat != null;
        }

        @Override
        public boolean canContinueToUse() {
            return narwhal.isFleeing() && this.threat != null && this.threat.isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            if (this.threat == null) return;
            PathNavigation nav = narwhal.getNavigation();
            if (nav.isDone()) {
                // If the threat stands exactly on the narwhal, normalize gives zero and the
                // destination is just 1 block straight up.
                Vec3 away = narwhal.position().subtract(this.threat.position()).normalize();
                // Flees 16 blocks directly away, slightly upward, at 1.6× speed. A new leg is
                // picked only after the previous path ends.
                Vec3 dest = narwhal.position().add(away.scale(16.0)).add(0, 1.0, 0);
                nav.moveTo(dest.x, dest.y, dest.z, 1.6);
            }
        }
    }

    /**
     * Rise into the clear sky above the fog when more than 8 blocks below
     * {@link #PREFERRED_Y}.
     */
    static class RiseGoal extends Goal {
        private final GhostNarwhal narwhal;

        RiseGoal(GhostNarwhal narwhal) {
            this.narwhal = narwhal;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Starting only below 76 but continuing up to 84 gives an 8-block band, so small dips
            // under the preferred layer do not restart the climb. The target is 84 to 91.
            return !narwhal.isVehicle()
                && narwhal.getY() < PREFERRED_Y - 8
                && narwhal.getNavigation().isDone();
        }

        @Override
        public boolean canContinueToUse() {
            return narwhal.getY() < PREFERRED_Y && narwhal.getNavigation().isInProgress();
        }

        @Override
        public void start() {
            narwhal.getNavigation().moveTo(
                narwhal.getX(),
                PREFERRED_Y + narwhal.getRandom().nextInt(8),
                narwhal.getZ(), 1.2);
        }
    }

    /**
     * Soar: pick a random airborne waypoint within 10 blocks horizontally and fly to it.
     * Runs when idle so the narwhals drift through the clear sky.
     */
    static class AirWanderGoal extends Goal {
        private final GhostNarwhal narwhal;

        AirWanderGoal(GhostNarwhal narwhal) {
            this.narwhal = narwhal;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return !narwhal.isVehicle() && narwhal.getNavigation().isDone() && narwhal.getRandom().nextInt(10) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            return narwhal.getNavigation().isInProgress();
        }

        @Override
        public void start() {
            Vec3 target = pick();
            if (target != null) {
                narwhal.getNavigation().moveTo(target.x, target.y, target.z, 1.0);
            }
        }

        @Nullable
        private Vec3 pick() {
            for (int i = 0; i < 8; i++) {
                double x = narwhal.getX() + (narwhal.getRandom().nextDouble() - 0.5) * 20.0;
                double z = narwhal.getZ() + (narwhal.getRandom().nextDouble() - 0.5) * 20.0;
                double y = PREFERRED_Y + narwhal.getRandom().nextInt(12) - 2;
                return new Vec3(x, y, z);
            }
            return null;
        }
    }

    /**
     * Herd: if another narwhal is more than 9 blocks away (squared distance > 81),
     * navigate toward it. Keeps the herd cohesive without collapsing to one point.
     */
    static class HerdGoal extends Goal {
        private static final double SCAN = 20.0;
        private final GhostNarwhal narwhal;
        @Nullable
        private GhostNarwhal neighbour;

        HerdGoal(GhostNarwhal narwhal) {
            this.narwhal = narwhal;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (narwhal.isVehicle() || narwhal.getRandom().nextInt(30) != 0) return false;
            this.neighbour = nearest();
            // Herding starts beyond 9 blocks (81 squared) but continues until within 6 blocks (36
            // squared). This gap stops it flickering on and off at one distance. The 1-in-30 roll
            // keeps scans rare.
            return this.neighbour != null && narwhal.distanceToSqr(this.neighbour) > 81.0;
        }

        @Override
        public boolean canContinueToUse() {
            return !narwhal.isVehicle() && this.neighbour != null && this.neighbour.isAlive()
                && narwhal.distanceToSqr(this.neighbour) > 36.0
                && narwhal.getNavigation().isInProgress();
        }

        @Override
        public void start() {
            if (this.neighbour != null) {
                narwhal.getNavigation().moveTo(this.neighbour, 1.0);
            }
        }

        @Override
        public void tick() {
            if (this.neighbour != null) {
                narwhal.getLookControl().setLookAt(this.neighbour);
                if (narwhal.getNavigation().isDone()) {
                    narwhal.getNavigation().moveTo(this.neighbour, 1.0);
                }
            }
        }

        @Override
        public void stop() {
            this.neighbour = null;
        }

        @Nullable
        private GhostNarwhal nearest() {
            GhostNarwhal closest = null;
            double dist = Double.MAX_VALUE;
            for (GhostNarwhal other : narwhal.level().getEntitiesOfClass(
                GhostNarwhal.class, narwhal.getBoundingBox().inflate(SCAN))) {
                if (other == narwhal) continue;
                double d = narwhal.distanceToSqr(other);
                if (d < dist) {
                    dist = d;
                    closest = other;
                }
            }
            return closest;
        }
    }

    /**
     * Flee from the nearest phantom within 16 blocks, breaking away and upward
     * until it is 24 blocks off.
     */
    static class FleePhantomGoal extends Goal {
        private static final double DETECT = 16.0;
        private final GhostNarwhal narwhal;
        @Nullable
        private Phantom threat;

        FleePhantomGoal(GhostNarwhal narwhal) {
            this.narwhal = narwhal;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (narwhal.isVehicle()) return false;
            this.threat = nearest();
            return this.threat != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Detection is 16 blocks (256 squared), but fleeing continues until 24 blocks (576
            // squared), so the phantom must be well clear before the goal ends.
            return !narwhal.isVehicle() && this.threat != null && this.threat.isAlive()
                && narwhal.distanceToSqr(this.threat) < 576.0;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            if (this.threat == null) return;
            narwhal.getLookControl().setLookAt(this.threat);
            PathNavigation nav = narwhal.getNavigation();
            if (nav.isDone()) {
                Vec3 away = narwhal.position().subtract(this.threat.position()).normalize();
                Vec3 dest = narwhal.position().add(away.scale(16.0)).add(0, 2.0, 0);
                nav.moveTo(dest.x, dest.y, dest.z, 1.7);
            }
        }

        @Override
        public void stop() {
            this.threat = null;
        }

        @Nullable
        private Phantom nearest() {
            Phantom closest = null;
            double dist = DETECT * DETECT;
            for (Phantom p : narwhal.level().getEntitiesOfClass(
                Phantom.class, narwhal.getBoundingBox().inflate(DETECT))) {
                double d = narwhal.distanceToSqr(p);
                if (d < dist) {
                    dist = d;
                    closest = p;
                }
            }
            return closest;
        }
    }

    /**
     * Pull toward the nearest player holding Ember Lichen within 64 blocks, and keep
     * following while they hold it and stay within 72 blocks.
     */
    static class LureGoal extends Goal {
        private static final double RANGE = 64.0;
        private final GhostNarwhal narwhal;
        @Nullable
        private Player lurer;

        LureGoal(GhostNarwhal narwhal) {
            this.narwhal = narwhal;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (narwhal.isVehicle()) return false;
            this.lurer = findLurer();
            return this.lurer != null;
        }

        @Override
        public boolean canContinueToUse() {
            return !narwhal.isVehicle() && this.lurer != null && this.lurer.isAlive()
                && holdsLichen(this.lurer)
                && narwhal.distanceToSqr(this.lurer) < 5184.0;
        }

        @Override
        public void tick() {
            if (this.lurer == null) return;
            narwhal.getLookControl().setLookAt(this.lurer);
            PathNavigation nav = narwhal.getNavigation();
            // Re-paths only when farther than about 2.45 blocks (6 squared), so it hovers near the
            // player instead of pushing into them.
            if (nav.isDone() && narwhal.distanceToSqr(this.lurer) > 6.0) {
                nav.moveTo(this.lurer.getX(), this.lurer.getY() + 1.5, this.lurer.getZ(), 1.25);
            }
        }

        @Override
        public void stop() {
            this.lurer = null;
        }

        private static boolean holdsLichen(Player player) {
            return player.getMainHandItem().is(DraraRiaItems.EMBER_LICHEN.get())
                || player.getOffhandItem().is(DraraRiaItems.EMBER_LICHEN.get());
        }

        @Nullable
        private Player findLurer() {
            Player closest = null;
            double dist = RANGE * RANGE;
            // Scans every player in the level and keeps the nearest lichen holder within RANGE. No
            // bounding-box query is used.
            for (Player p : narwhal.level().players()) {
                if (!holdsLichen(p)) continue;
                double d = narwhal.distanceToSqr(p);
                if (d < dist) {
                    dist = d;
                    closest = p;
                }
            }
            return closest;
        }
    }
}

// Stand-in for Minecraft's LivingEntity (only what this mod calls).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    // Keyed by the effect itself so a registry holder and a mod's deferred holder find the same entry.
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    private float speed;
    private boolean discardFriction;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public int swingTime;
    protected int noActionTime;
    protected boolean dead;
    protected float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        this.setHealth(getMaxHealth());
        this.yBodyRot = getYRot();
        this.yHeadRot = getYRot();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.MAX_ABSORPTION)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.SCALE)
                .add(Attributes.GRAVITY);
    }

    // --- attributes ---

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    @Override
    public float maxUpStep() {
        return (float) getAttributeValue(Attributes.STEP_HEIGHT);
    }

    public boolean isBaby() {
        return false;
    }

    // --- health ---

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        float health = getHealth();
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) {
            return false;
        }
        noActionTime = 0;
        boolean fullHit = true;
        if ((float) invulnerableTime > 10.0F) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            setLastHurtByMob(living);
        }
        if (fullHit) {
            markHurt();
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /**
     * Armor, enchantments, effects and absorption do not lower the amount here, unlike Minecraft,
     * so it comes straight off health.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (!isInvulnerableTo(source) && amount > 0.0F) {
            setHealth(getHealth() - amount);
        }
    }

    /**
     * Unlike Minecraft, dying here drops no loot or experience and broadcasts no death event. It
     * only awards the kill and sets the dying pose.
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        dead = true;
        Entity killer = source.getEntity();
        if (killer instanceof LivingEntity living) {
            living.awardKillScore(this, 0, source);
        }
        setPose(Pose.DYING);
    }

    public void awardKillScore(Entity killed, int score, DamageSource source) {
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
            remove(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            lastHurtMob = living;
        }
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player player && level().getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) && target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() {
        return !isInvulnerable() && canBeSeenByAnyone();
    }

    public boolean canBeSeenByAnyone() {
        return !isSpectator() && isAlive();
    }

    // Blocks on the way are asked of the level; nothing else is simulated.
    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != level()) {
            return false;
        }
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
        if (to.distanceTo(from) > 128.0) {
            return false;
        }
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // --- effects ---

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) {
            return false;
        }
        MobEffectInstance old = activeEffects.get(effect.getEffect().value());
        if (old == null) {
            activeEffects.put(effect.getEffect().value(), effect);
            onEffectAdded(effect, source);
            return true;
        }
        if (old.update(effect)) {
            onEffectUpdated(old, true, source);
            return true;
        }
        return false;
    }

    /**
     * Always true here, while Minecraft refuses some effects by entity type, such as poison and
     * regeneration on undead mobs.
     */
    public boolean canBeAffected(MobEffectInstance effect) {
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect.value());
        if (removed != null) {
            onEffectRemoved(removed);
            return true;
        }
        return false;
    }

    protected void onEffectAdded(MobEffectInstance effect, @Nullable Entity source) {
    }

    protected void onEffectUpdated(MobEffectInstance effect, boolean reapply, @Nullable Entity source) {
    }

    protected void onEffectRemoved(MobEffectInstance effect) {
    }

    protected void tickEffects() {
        Iterator<MobEffect> it = new ArrayList<>(activeEffects.keySet()).iterator();
        while (it.hasNext()) {
            MobEffect key = it.next();
            MobEffectInstance effect = activeEffects.get(key);
            // The callback passed to tick is empty here, while Minecraft uses it to report the
            // change through onEffectUpdated.
            if (effect != null && !effect.tick(this, () -> { }) && !level().isClientSide) {
                activeEffects.remove(key);
                onEffectRemoved(effect);
            }
        }
    }

    // --- equipment ---

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return switch (hand) {
            case MAIN_HAND -> getItemBySlot(EquipmentSlot.MAINHAND);
            case OFF_HAND -> getItemBySlot(EquipmentSlot.OFFHAND);
        };
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    /**
     * Unlike Minecraft, this always restarts the swing, even partway through one, and sends no
     * animation to clients. updateSelf is ignored.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        swingTime = -1;
        swinging = true;
        swingingArm = hand;
    }

    // --- movement and ticking ---

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public float getVisualRotationYInDegrees() {
        return yBodyRot;
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive()) {
            tickEffects();
        }
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (isDeadOrDying()) {
            tickDeath();
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            setLastHurtByMob(null);
        }
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved()) {
            aiStep();
        }
        // Swing length is fixed at 6 ticks here, while Minecraft changes it with haste and mining
        // fatigue.
        if (swinging && ++swingTime >= 6) {
            swingTime = 0;
            swinging = false;
        }
    }

    public void aiStep() {
        if (isEffectiveAi()) {
            serverAiStep();
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        if (isAlive()) {
            travel(new Vec3(xxa, yya, zza));
        }
        pushEntities();
    }

    protected void serverAiStep() {
    }

    // No gravity or collision is simulated: input accelerates, drag slows.
    public void travel(Vec3 travelVector) {
        if (isControlledByLocalInstance()) {
            Vec3 v = handleRelativeFrictionAndCalculateMovement(travelVector, 0.6F);
            setDeltaMovement(v.x * 0.91, v.y * 0.98, v.z * 0.91);
        }
        calculateEntityAnimation(this instanceof net.minecraft.world.entity.animal.FlyingAnimal);
    }

    public Vec3 handleRelativeFrictionAndCalculateMovement(Vec3 travelVector, float friction) {
        moveRelative(getFrictionInfluencedSpeed(friction), travelVector);
        move(MoverType.SELF, getDeltaMovement());
        return getDeltaMovement();
    }

    private float getFrictionInfluencedSpeed(float friction) {
        return onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : getFlyingSpeed();
    }

    protected float getFlyingSpeed() {
        return getControllingPassenger() instanceof Player ? getSpeed() * 0.1F : 0.02F;
    }

    public boolean shouldDiscardFriction() {
        return discardFriction;
    }

    /**
     * Empty here, so nearby entities are never pushed, unlike Minecraft.
     */
    protected void pushEntities() {
    }

    protected boolean shouldDropLoot() {
        return true;
    }

    /**
     * Empty here, so the walking animation is never updated, unlike Minecraft.
     */
    public void calculateEntityAnimation(boolean includeHeight) {
    }

    /**
     * Gives no sound here, while Minecraft plays a generic hurt sound by default.
     */
    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    /**
     * Gives no sound here, while Minecraft plays a generic death sound by default.
     */
    @Nullable
    protected SoundEvent getDeathSound() {
        return null;
    }

    /**
     * Fixed here, while Minecraft randomizes the pitch and raises it for babies.
     */
    public float getVoicePitch() {
        return 1.0F;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    /**
     * Only health and the two timers are saved, while Minecraft also writes absorption,
     * attributes, active effects and more.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health", 99)) {
            setHealth(tag.getFloat("Health"));
        }
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}

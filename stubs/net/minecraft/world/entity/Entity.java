// Stand-in for Minecraft's Entity (only what this mod calls).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity extends net.neoforged.neoforge.attachment.AttachmentHolder implements SyncedDataHolder {
    // Protected rather than private: the mod's access transformer opens it (LimitlessTendril reserves ids).
    protected static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    protected static final EntityDataAccessor<Pose> DATA_POSE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.POSE);
    private static final int FLAG_ONFIRE = 0;
    private static final int FLAG_SHIFT_KEY_DOWN = 1;
    private static final int FLAG_GLOWING = 6;
    private static final int FLAG_FALL_FLYING = 7;

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = Mth.createInsecureUUID(RandomSource.create());
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Level level;
    private EntityInLevelCallback levelCallback = EntityInLevelCallback.NULL;
    @Nullable
    private Entity.RemovalReason removalReason;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean onGround;
    public boolean verticalCollision;
    public boolean verticalCollisionBelow;
    public Optional<BlockPos> mainSupportingBlockPos = Optional.empty();
    private boolean onGroundNoBlocks;
    public boolean hurtMarked;
    public boolean noPhysics;
    public boolean noCulling;
    public float fallDistance;
    public int tickCount;
    public int invulnerableTime;
    protected boolean wasTouchingWater;
    private int remainingFireTicks = -1;
    private boolean invulnerable;
    private boolean hasGlowingTag;
    private final Set<String> tags = new HashSet<>();
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private Component customName;

    public Entity(EntityType<?> entityType, Level level) {
        this.type = entityType;
        this.level = level;
        this.dimensions = entityType.getDimensions();
        this.setPos(0.0, 0.0, 0.0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        builder.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        builder.define(DATA_NO_GRAVITY, false);
        builder.define(DATA_POSE, Pose.STANDING);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.eyeHeight = this.dimensions.eyeHeight();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        if (DATA_POSE.equals(key)) {
            refreshDimensions();
        }
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public net.minecraft.core.RegistryAccess registryAccess() {
        return level().registryAccess();
    }

    public net.minecraft.world.level.ChunkPos chunkPosition() {
        return new net.minecraft.world.level.ChunkPos(blockPosition);
    }

    public DamageSources damageSources() {
        return level().damageSources();
    }

    public void setLevelCallback(EntityInLevelCallback levelCallback) {
        this.levelCallback = levelCallback;
    }

    // --- position ---

    public final Vec3 position() {
        return position;
    }

    public final double getX() {
        return position.x;
    }

    public final double getY() {
        return position.y;
    }

    public double getY(double scale) {
        return position.y + (double) getBbHeight() * scale;
    }

    public final double getZ() {
        return position.z;
    }

    public int getBlockX() {
        return blockPosition.getX();
    }

    public int getBlockZ() {
        return blockPosition.getZ();
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    /**
     * Measures from the box bottom and ignores mainSupportingBlockPos, whereas Minecraft takes the
     * supporting block's column first when one is set.
     */
    public BlockPos getBlockPosBelowThatAffectsMyMovement() {
        return BlockPos.containing(position.x, bb.minY - 0.500001, position.z);
    }

    public double getEyeY() {
        return position.y + (double) eyeHeight;
    }

    public final Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 getEyePosition(float partialTick) {
        double x = Mth.lerp(partialTick, xo, getX());
        double y = Mth.lerp(partialTick, yo, getY()) + (double) eyeHeight;
        double z = Mth.lerp(partialTick, zo, getZ());
        return new Vec3(x, y, z);
    }

    public final float getEyeHeight() {
        return eyeHeight;
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, getX()), Mth.lerp(partialTick, yo, getY()), Mth.lerp(partialTick, zo, getZ()));
    }

    public final void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public final void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            int bx = Mth.floor(x);
            int by = Mth.floor(y);
            int bz = Mth.floor(z);
            if (bx != blockPosition.getX() || by != blockPosition.getY() || bz != blockPosition.getZ()) {
                blockPosition = new BlockPos(bx, by, bz);
            }
            levelCallback.onMove();
        }
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPosRaw(x, y, z);
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
        setBoundingBox(makeBoundingBox());
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    /**
     * Moves on either side and leaves passengers behind, whereas Minecraft teleports only on a
     * server level and brings passengers along.
     */
    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public void setOldPosAndRot() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = getYRot();
        xRotO = getXRot();
    }

    // No collision is simulated: the movement is applied as it is.
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) {
            setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
            return;
        }
        setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
        // onGround keeps its old value and checkFallDamage is never called, so moving alone never
        // builds fallDistance, unlike Minecraft's move.
        verticalCollision = false;
        verticalCollisionBelow = false;
    }

    /**
     * Returns the movement unchanged; Minecraft's version shortens it against blocks, the world
     * border and the given shapes.
     */
    public static Vec3 collideBoundingBox(@Nullable Entity entity, Vec3 movement, AABB box, Level level, List<net.minecraft.world.phys.shapes.VoxelShape> potentialHits) {
        return movement;
    }

    public void moveRelative(float amount, Vec3 relative) {
        setDeltaMovement(getDeltaMovement().add(getInputVector(relative, amount, getYRot())));
    }

    private static Vec3 getInputVector(Vec3 relative, float motionScaler, float facing) {
        double length = relative.lengthSqr();
        if (length < 1.0E-7) {
            return Vec3.ZERO;
        }
        Vec3 vec = (length > 1.0 ? relative.normalize() : relative).scale(motionScaler);
        float sin = Mth.sin(facing * ((float) Math.PI / 180F));
        float cos = Mth.cos(facing * ((float) Math.PI / 180F));
        return new Vec3(vec.x * (double) cos - vec.z * (double) sin, vec.y, vec.z * (double) cos + vec.x * (double) sin);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(getDeltaMovement().add(x, y, z));
    }

    public boolean isPushable() {
        return false;
    }

    public boolean onGround() {
        return onGround;
    }

    /**
     * Only sets the flag; Minecraft also refreshes mainSupportingBlockPos here.
     */
    public void setOnGroundWithMovement(boolean onGround, Vec3 movement) {
        this.onGround = onGround;
    }

    public void resetFallDistance() {
        fallDistance = 0.0F;
    }

    /**
     * Landing never calls the block's fallOn, which in Minecraft is what turns fallDistance into
     * fall damage.
     */
    protected void checkFallDamage(double y, boolean onGround, net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {
        if (onGround) {
            resetFallDistance();
        } else if (y < 0.0) {
            fallDistance -= (float) y;
        }
    }

    /**
     * Hands nothing to passengers, whereas Minecraft's version passes the fall on to each of them.
     */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public float maxUpStep() {
        return 0.0F;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) {
            setDeltaMovement(getDeltaMovement().add(0.0, -g, 0.0));
        }
    }

    // The client writes the values a server sends through this.
    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public boolean isNoGravity() {
        return entityData.get(DATA_NO_GRAVITY);
    }

    public void setNoGravity(boolean noGravity) {
        entityData.set(DATA_NO_GRAVITY, noGravity);
    }

    // --- rotation ---

    public float getYRot() {
        return yRot;
    }

    public float getVisualRotationYInDegrees() {
        return getYRot();
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = xRot;
        }
    }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? getYRot() : Mth.lerp(partialTick, yRotO, getYRot());
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? getXRot() : Mth.lerp(partialTick, xRotO, getXRot());
    }

    public final Vec3 getLookAngle() {
        return calculateViewVector(getXRot(), getYRot());
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    public final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cy = Mth.cos(yaw);
        float sy = Mth.sin(yaw);
        float cp = Mth.cos(pitch);
        float sp = Mth.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    // --- box and size ---

    public AABB getBoundingBoxForCulling() {
        return getBoundingBox();
    }

    public final AABB getBoundingBox() {
        return bb;
    }

    public final void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    protected AABB makeBoundingBox() {
        return dimensions.makeBoundingBox(position);
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public void refreshDimensions() {
        EntityDimensions next = getDimensions(getPose());
        this.dimensions = next;
        this.eyeHeight = next.eyeHeight();
        setBoundingBox(makeBoundingBox());
    }

    public final float getBbWidth() {
        return dimensions.width();
    }

    public final float getBbHeight() {
        return dimensions.height();
    }

    public Pose getPose() {
        return entityData.get(DATA_POSE);
    }

    public void setPose(Pose pose) {
        entityData.set(DATA_POSE, pose);
    }

    public final Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
    }

    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    // --- distance ---

    public float distanceTo(Entity entity) {
        return (float) Math.sqrt(distanceToSqr(entity));
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity entity) {
        return distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 vec) {
        return distanceToSqr(vec.x, vec.y, vec.z);
    }

    public boolean closerThan(Entity entity, double distance) {
        return distanceToSqr(entity) < distance * distance;
    }

    // --- ticking ---

    public void tick() {
        baseTick();
    }

    /**
     * Water contact, the on-fire shared flag, portals and freezing are not updated here as
     * Minecraft's baseTick does, so wasTouchingWater changes only if a subclass sets it.
     */
    public void baseTick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        xRotO = getXRot();
        yRotO = getYRot();
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                setRemainingFireTicks(remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && !level().isClientSide) {
                    hurt(damageSources().onFire(), 1.0F);
                }
                setRemainingFireTicks(remainingFireTicks - 1);
            }
        }
        if (getY() < (double) (level().getMinBuildHeight() - 64)) {
            onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        discard();
    }

    public void checkDespawn() {
    }

    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) {
            vehicle.positionRider(this);
        }
    }

    protected void positionRider(Entity passenger) {
        if (hasPassenger(passenger)) {
            Vec3 pos = getPassengerRidingPosition(passenger);
            // Puts the passenger's origin at the attachment point; Minecraft also subtracts the
            // passenger's own vehicle attachment offset.
            passenger.setPos(pos.x, pos.y, pos.z);
        }
    }

    // NeoForge's hooks for joining and leaving a level.
    public void onAddedToLevel() {
    }

    public void onRemovedFromLevel() {
    }

    // --- health-like answers every entity gives ---

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        }
        markHurt();
        return false;
    }

    protected void markHurt() {
        hurtMarked = true;
    }

    /**
     * Leaves out Minecraft's fall-immunity check by entity type tag and NeoForge's invulnerability
     * hook.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY) && !source.isCreativePlayer()
                || source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE) && fireImmune();
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isPickable() {
        return false;
    }

    public boolean canBeHitByProjectile() {
        return isAlive() && isPickable();
    }

    /**
     * Compares direct vehicles, whereas Minecraft compares the bottom vehicle of each entity's
     * stack, so two riders at different levels of one stack differ here.
     */
    public boolean isPassengerOfSameVehicle(Entity entity) {
        return vehicle != null && vehicle == entity.vehicle;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public boolean isOnFire() {
        return !fireImmune() && (remainingFireTicks > 0 || getSharedFlag(FLAG_ONFIRE));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void igniteForSeconds(float seconds) {
        igniteForTicks(Mth.floor(seconds * 20.0F));
    }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) {
            setRemainingFireTicks(ticks);
        }
    }

    public boolean isInWater() {
        return wasTouchingWater;
    }

    /**
     * Always false; Minecraft measures the lava height over the bounding box.
     */
    public boolean isInLava() {
        return false;
    }

    /**
     * Checks rain at the block position only, and isInWaterRainOrBubble adds no bubble-column
     * check, unlike Minecraft.
     */
    public boolean isInWaterOrRain() {
        return isInWater() || level().isRainingAt(blockPosition());
    }

    public boolean isInWaterRainOrBubble() {
        return isInWaterOrRain();
    }

    public float getLightLevelDependentMagicValue() {
        return level().hasChunkAt(getBlockX(), getBlockZ()) ? level().getLightLevelDependentMagicValue(BlockPos.containing(getX(), getEyeY(), getZ())) : 0.0F;
    }

    // --- shared flags ---

    protected boolean getSharedFlag(int flag) {
        return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0;
    }

    protected void setSharedFlag(int flag, boolean set) {
        byte b = entityData.get(DATA_SHARED_FLAGS_ID);
        entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
    }

    public boolean isShiftKeyDown() {
        return getSharedFlag(FLAG_SHIFT_KEY_DOWN);
    }

    // Set by the server as the player's sneak key goes down and up.
    public void setShiftKeyDown(boolean keyDown) {
        setSharedFlag(FLAG_SHIFT_KEY_DOWN, keyDown);
    }

    public boolean hasGlowingTag() {
        return hasGlowingTag;
    }

    public void setGlowingTag(boolean glowing) {
        this.hasGlowingTag = glowing;
        setSharedFlag(FLAG_GLOWING, glowing);
    }

    public boolean isFallFlying() {
        return getSharedFlag(FLAG_FALL_FLYING);
    }

    // --- tags and names ---

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    protected Component getTypeName() {
        return type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    // --- removal ---

    public final boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(Entity.RemovalReason reason) {
        setRemoved(reason);
    }

    public final void discard() {
        remove(Entity.RemovalReason.DISCARDED);
    }

    public void kill() {
        remove(Entity.RemovalReason.KILLED);
    }

    protected final void setRemoved(Entity.RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        if (removalReason.shouldDestroy()) {
            stopRiding();
        }
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
        levelCallback.onRemove(reason);
    }

    public void unsetRemoved() {
        removalReason = null;
    }

    public void revive() {
        unsetRemoved();
    }

    public boolean shouldBeSaved() {
        return (removalReason == null || removalReason.shouldSave()) && !isPassenger() && type.canSerialize();
    }

    // --- riding ---

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    /**
     * The force flag is unused and no canRide, canAddPassenger or riding-chain check is made, so
     * this accepts mounts that Minecraft would refuse.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        if (isPassenger()) {
            stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void ejectPassengers() {
        for (int i = passengers.size() - 1; i >= 0; i--) {
            passengers.get(i).stopRiding();
        }
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    @Nullable
    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        return null;
    }

    public boolean isControlledByLocalInstance() {
        return getControllingPassenger() instanceof net.minecraft.world.entity.player.Player player ? player.isLocalPlayer() : isEffectiveAi();
    }

    public boolean isEffectiveAi() {
        return !level().isClientSide;
    }

    // --- save data ---

    // The host saves an entity (chunk or level data) through here; load reads it back.
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", newDoubleList(getX(), getY(), getZ()));
        tag.put("Motion", newDoubleList(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        // Rotation is saved as Yaw and Pitch floats, whereas Minecraft writes one Rotation list of
        // two floats; air, portal cooldown, custom name, passengers and NeoForge attachments are
        // not written.
        tag.putFloat("Yaw", getYRot());
        tag.putFloat("Pitch", getXRot());
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putBoolean("OnGround", onGround());
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", getUUID());
        if (isNoGravity()) {
            tag.putBoolean("NoGravity", true);
        }
        if (hasGlowingTag) {
            tag.putBoolean("Glowing", true);
        }
        if (!tags.isEmpty()) {
            net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
            for (String t : tags) {
                list.add(net.minecraft.nbt.StringTag.valueOf(t));
            }
            tag.put("Tags", list);
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        net.minecraft.nbt.ListTag pos = tag.getList("Pos", 6);
        net.minecraft.nbt.ListTag motion = tag.getList("Motion", 6);
        // Position and motion are taken as stored: no clamping to the world limit, no rejection of
        // non-finite values and no zeroing of motion above 10, all of which Minecraft's load does.
        if (pos.size() == 3) {
            setPosRaw(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
            setOldPosAndRot();
        }
        if (motion.size() == 3) {
            setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        }
        // Reads Yaw and Pitch, not Minecraft's Rotation list.
        setYRot(tag.getFloat("Yaw"));
        setXRot(tag.getFloat("Pitch"));
        yRotO = getYRot();
        xRotO = getXRot();
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        setNoGravity(tag.getBoolean("NoGravity"));
        setGlowingTag(tag.getBoolean("Glowing"));
        tags.clear();
        net.minecraft.nbt.ListTag list = tag.getList("Tags", 8);
        for (int i = 0; i < list.size(); i++) {
            tags.add(list.getString(i));
        }
        setBoundingBox(makeBoundingBox());
        readAdditionalSaveData(tag);
    }

    private static net.minecraft.nbt.ListTag newDoubleList(double... values) {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (double v : values) {
            list.add(net.minecraft.nbt.DoubleTag.valueOf(v));
        }
        return list;
    }

    // --- effects the client shows (not simulated) ---

    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    protected void playStepSound(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
    }

    public void sendSystemMessage(Component message) {
    }

    /**
     * Does nothing, whereas Minecraft posts the event to the level at this position for listeners
     * such as sculk sensors.
     */
    public void gameEvent(net.minecraft.core.Holder<GameEvent> event) {
    }

    public void handleEntityEvent(byte id) {
    }

    /**
     * Leaves out Minecraft's client view-scale factor, so the cutoff is 64 times the box size.
     */
    public boolean shouldRenderAtSqrDistance(double distance) {
        double size = getBoundingBox().getSize();
        if (Double.isNaN(size)) {
            size = 1.0;
        }
        size *= 64.0;
        return distance < size * size;
    }

    // --- NeoForge's IEntityExtension parts this mod overrides ---

    public boolean is(Entity entity) {
        return this == entity;
    }

    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
    }

    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
    }

    public boolean isMultipartEntity() {
        return false;
    }

    @Nullable
    public net.neoforged.neoforge.entity.PartEntity<?>[] getParts() {
        return null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getId() + "] " + String.format(java.util.Locale.ROOT, "x=%.2f, y=%.2f, z=%.2f", getX(), getY(), getZ());
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() {
            return destroy;
        }

        public boolean shouldSave() {
            return save;
        }
    }
}

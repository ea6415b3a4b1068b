package com.drararia.entity.limitless;

import com.drararia.entity.DraraRiaEntities;
import com.drararia.fog.AbyssAdvancements;
import com.drararia.worldgen.MistDepths;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * The arena's tendril: a multipart entity whose joints follow the drawn shape for
 * collision and targeting. Striking a joint launches a meteor.
 */
public class LimitlessTendril extends Entity {
    public static final double SIGHT_HEIGHT = 124.0;
    /**
     * How far below y = -288 a player must be to count as near the shape.
     */
    private static final double KEEP_HEIGHT = 108.0;
    /**
     * Ticks before a lost joint grows back.
     */
    private static final int REGROW = 400;

    private static final EntityDataAccessor<Integer> CLOCK =
            SynchedEntityData.defineId(LimitlessTendril.class, EntityDataSerializers.INT);
    /**
     * The index that went missing, -1 when the shape is whole.
     */
    private static final EntityDataAccessor<Integer> LOST =
            SynchedEntityData.defineId(LimitlessTendril.class, EntityDataSerializers.INT);
    /**
     * Set when nobody is near; the shape then withdraws and is discarded.
     */
    private static final EntityDataAccessor<Boolean> LEAVING =
            SynchedEntityData.defineId(LimitlessTendril.class, EntityDataSerializers.BOOLEAN);

    /**
     * One joint per point of the shape. body is refilled by shape() and body[i] places joints[i],
     * so both arrays must keep the same length.
     */
    private final Joint[] joints = new Joint[TendrilPath.JOINTS];
    private final Vec3[] body = new Vec3[TendrilPath.JOINTS];

    /**
     * The client counts its own clock and only follows the server's gently, so the
     * figure moves smoothly between the values the server sends.
     */
    private double clock;
    private double clockOld;
    private float emerged;
    private float emergedOld;
    private int seen;
    private int alone;
    private int regrow;

    public LimitlessTendril(EntityType<? extends LimitlessTendril> type, Level level) {
        super(type, level);
        noPhysics = true;
        setNoGravity(true);
        noCulling = true;
        // The joints must exist before the setId call below, or they would not receive their ids.
        for (int i = 0; i < joints.length; i++) {
            joints[i] = new Joint(this,  i);
        }
        /*
         * Reserve one id for this entity and one per joint, so the joints take the ids
         * right after the parent.
         */
        setId(ENTITY_COUNTER.getAndAdd(joints.length + 1) + 1);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(CLOCK, 0);
        builder.define(LOST, -1);
        builder.define(LEAVING, false);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        // joints is null while the superclass constructor runs, because field initializers have
        // not run yet. Its entries stay null until the constructor fills them.
        if (joints != null) {
            for (int i = 0; i < joints.length; i++) {
                if (joints[i] != null) {
                    // Joint i takes the parent's id + i + 1. Example: a parent at 101 gives joints
                    // 102 to 137, exactly the block reserved in the constructor.
                    joints[i].setId(id + i + 1);
                }
            }
        }
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public PartEntity<?>[] getParts() {
        return joints;
    }

    /**
     * Where along the curve this shape is read from - derived from the id, so every
     * client draws the same shape.
     */
    public double seed() {
        // id & 1023 keeps 0..1023, so the seed runs from 0.3 to about 53.19. Ids 1024 apart share
        // a shape.
        return (getId() & 1023) * 0.0517 + 0.3;
    }

    public double clock(float partialTick) {
        return Mth.lerp(partialTick, clockOld, clock);
    }

    /**
     * Index of the lost joint, -1 while the shape is whole.
     */
    public int lost() {
        return entityData.get(LOST);
    }

    void recover() {
        entityData.set(LOST, -1);
    }

    /**
     * How much of the shape has come up out of the dark, 0..1.
     */
    public float emerged(float partialTick) {
        return Mth.lerp(partialTick, emergedOld, emerged);
    }

    /**
     * Fills `out` with the joint positions, hanging below y = -288 around this entity's
     * position.
     */
    public void shape(float partialTick, Vec3[] out) {
        double x = Mth.lerp(partialTick, xo, getX());
        double z = Mth.lerp(partialTick, zo, getZ());
        double[] p = new double[3];

        for (int i = 0; i < out.length; i++) {
            TendrilPath.point(TendrilPath.along(i), clock(partialTick), seed(), emerged(partialTick), p);
            out[i] = new Vec3(x + p[0], -288.0 - p[1], z + p[2]);
        }
    }

    private void placeJoints() {
        shape(1.0F, body);
        for (int i = 0; i < joints.length; i++) {
            joints[i].place(body[i]);
        }
    }

    /**
     * Keeps the joints moving for a few more ticks; called while the shape is drawn.
     */
    public void drawn() {
        seen = 5;
    }

    @Override
    public void tick() {
        // Previous values are saved on both sides before anything changes, so the lerps in
        // clock(), emerged() and shape() run from last tick to this one.
        xo = getX();
        yo = getY();
        zo = getZ();
        clockOld = clock;
        emergedOld = emerged;

        if (level() instanceof ServerLevel server) {
            serverTick(server);
            return;
        }

        boolean leaving = entityData.get(LEAVING);

        /* Count locally and drift toward the server's clock when it strays. */
        if (seen > 0) {
            seen--;
            // The clock only advances while seen is above zero, so an undrawn shape holds still on
            // this client.
            clock += 1.0;
            // Example: server at 120 and local at 100 gives behind = 20, so the clock gains 1.2
            // this tick. Gaps of 2 or less are left alone.
            double behind = (double) entityData.get(CLOCK) - clock;
            if (Math.abs(behind) > 40.0) {
                /* Too far apart to drift: snap to the server's value. */
                clockOld = clock = entityData.get(CLOCK);
            } else if (Math.abs(behind) > 2.0) {
                clock += behind * 0.06;
            }

            placeJoints();
        }
        // Moves by 1/160 a tick, so a full rise or withdrawal takes 160 ticks. The server runs the
        // same step from the same flag.
        emerged = Mth.clamp(emerged + (leaving ? -1.0F : 1.0F) / 160.0F, 0.0F, 1.0F);
    }

    private void serverTick(ServerLevel level) {
        /* Players are checked every ten ticks. */
        if (tickCount % 10 == 1) {
            look(level);
        }
        boolean leaving = entityData.get(LEAVING);
        /* Gone once fully withdrawn, or when the level is no longer the deep overworld. */
        emerged = Mth.clamp(emerged + (leaving ? -1.0F : 1.0F) / 160.0F, 0.0F, 1.0F);
        // Read as (leaving and fully withdrawn) or not deep overworld. The second condition
        // removes it at once, even while fully up.
        if (leaving && emerged <= 0.0F || !MistDepths.isDeepOverworld(level)) {
            discard();
            return;
        }

        // The counter only rises while a joint is lost and the arena is free. A taken arena pauses
        // regrowth without resetting it, and a new loss resets it to 0.
        if (lost() >= 0 && !LimitlessArena.taken(level) && ++regrow >= REGROW) {
            entityData.set(LOST, -1);
        }

        if (seen > 0) {
            seen--;
            clock += 1.0;
            // Sent once a second as an int, dropping the fraction. Clients drift toward it between
            // updates.
            if (tickCount % 20 == 0) {
                entityData.set(CLOCK, (int) clock);
            }
            placeJoints();
        }
    }

    /**
     * Counts living players deep enough and within 320 blocks, keeps the joints active
     * for those looking at the shape, grants the first sighting, and drifts toward the
     * players' average position. With nobody near for 200 ticks the shape starts leaving.
     */
    private void look(ServerLevel level) {
        double sx = 0.0;
        double sz = 0.0;
        int n = 0;
        for (ServerPlayer player : level.players()) {
            // Near means alive, at or below y = -396 (-288 - 108), and within 320 blocks
            // horizontally, since the distance uses the player's own y. Example: y = -400 gives
            // 112, which counts.
            if (!player.isAlive() || -288.0 - player.getY() < KEEP_HEIGHT
                    || player.distanceToSqr(getX(), player.getY(), getZ()) > 320.0 * 320.0) {
                continue;
            }
            sx += player.getX();
            sz += player.getZ();
            n++;

            /* Once the shape is mostly up, a player without the advancement is always checked. */
            boolean news = emerged > 0.5F && !AbyssAdvancements.done(player, AbyssAdvancements.TOO_SMALL);
            // Read as (seen >= 40 and nothing to grant) or out of sight. The sight test is skipped
            // while 40 ticks are still left, unless an advancement may be due.
            if (seen >= 40 && !news || !inSight(player)) {
                continue;
            }
            seen = Math.max(seen, 60);
            if (news) {
                AbyssAdvancements.grant(player, AbyssAdvancements.TOO_SMALL);
            }
        }

        if (n == 0) {
            // Adds 10 because this runs every 10 ticks, so 200 means 20 checks in a row with
            // nobody near.
            alone += 10;
            if (alone >= 200) {
                entityData.set(LEAVING, true);
            }
            return;
        }
        alone = 0;
        // Anyone in range cancels leaving, so a withdrawing shape rises again.
        entityData.set(LEAVING, false);

        /* Follow only when the players are more than 40 blocks off, at most 3 blocks a step. */
        Vec3 to = new Vec3(sx / n - getX(), 0.0, sz / n - getZ());
        double d = to.length();
        if (d > 40.0) {
            // The step is min(3, (d - 40) * 0.2). At d = 50 it moves 2 blocks; from d = 55 on it
            // moves a full 3 blocks per check.
            Vec3 step = to.scale(Math.min(3.0, (d - 40.0) * 0.2) / d);
            setPos(getX() + step.x, getY(), getZ() + step.z);
        }
    }

    /**
     * Whether any part of the shape is within 24 blocks of `player`, or within 260 blocks
     * and roughly in the direction they are looking.
     */
    private boolean inSight(Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 view = player.getLookAngle();
        shape(1.0F, body);

        /* Every fourth point is enough. */
        for (int i = 0; i < body.length; i += 4) {
            Vec3 to = body[i].subtract(eye);
            double d = to.length();
            // Since the look vector has length 1, to.dot(view) > d * 0.25 means the point lies
            // within about 75.5 degrees of the view.
            if (d < 24.0 || d < 260.0 && to.dot(view) > d * 0.25) {
                return true;
            }
        }
        return false;
    }

    /**
     * Damage relayed from the joint that was hit. Only players can strike, and only once
     * the shape is mostly up. A joint that isn't lost, while the arena is free, launches
     * a meteor and becomes the lost joint; any other hit only resonates.
     */
    boolean hurtJoint(Joint joint, DamageSource source, float amount) {
        if (level() instanceof ServerLevel level
                && source.getEntity() instanceof Player player) {
            // Returning false means the hit does not count until the shape is at least 0.6 up.
            if (emerged < 0.6F) {
                return false;
            }
            Vec3 at = joint.center();
            if (lost() == joint.index || LimitlessArena.taken(level)) {
                level.playSound(null, at.x, at.y, at.z, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE,
                        4.0F, 0.5F);
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, at.x, at.y, at.z, 24, 2.0, 2.0, 2.0, 0.1);
                return true;
            }

            /* Aimed at open water most of the way from the joint toward the striker. */
            Vec3 target = LimitlessArena.openWater(level, (at.x + player.getX() * 4.0) / 5.0,
                    (at.z + player.getZ() * 4.0) / 5.0, 70, 32);

            LimitlessMeteor meteor = new LimitlessMeteor(DraraRiaEntities.LIMITLESS_METEOR.get(), level);
            meteor.launch(at, target, (float) TendrilPath.radius(TendrilPath.along(joint.index)));
            // If the meteor can't be added, LOST is left unchanged and the joint can be struck
            // again.
            if (!level.addFreshEntity(meteor)) {
                return false;
            }
            LimitlessArena.falling(meteor);
            if (player instanceof ServerPlayer striker) {
                AbyssAdvancements.grant(striker, AbyssAdvancements.ATTENTION);
            }

            // Set only once the meteor is in the world. After this the joint is not pickable, and
            // further hits on it only resonate.
            entityData.set(LOST, joint.index);
            regrow = 0;

            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, at.x, at.y, at.z, 2, 2.0, 2.0, 2.0, 0.0);
            level.sendParticles(ParticleTypes.SQUID_INK, at.x, at.y, at.z, 120, 3.0, 3.0, 3.0, 0.3);
            for (ServerPlayer near : level.players()) {
                // Everyone within 320 blocks of the joint, measured in 3D, hears the strike.
                if (near.distanceToSqr(at) < 320.0 * 320.0) {
                    near.playNotifySound(SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 2.0F, 0.5F);
                    near.playNotifySound(SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 1.6F, 0.4F);
                }
            }
            return true;
        }
        return false;
    }

    /* The joints take the hits; the body itself ignores damage. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    protected void onBelowWorld() {
    }

    /**
     * Movement is ignored; the position changes only through setPos in look().
     */
    @Override
    public void move(MoverType type, Vec3 movement) {
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 512.0 * 512.0;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    /**
     * The first tendril in `level` that isn't removed, or null when there is none.
     */
    @Nullable
    public static LimitlessTendril find(ServerLevel level) {
        List<? extends LimitlessTendril> all =
                level.getEntities(DraraRiaEntities.LIMITLESS_TENDRIL.get(), t -> !t.isRemoved());
        // Returns the first entity in getEntities order; any others are left in place.
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * One joint as a part entity; not saved.
     */
    public static final class Joint extends PartEntity<LimitlessTendril> {
        final int index;
        private final float size;
        private final EntityDimensions dimensions;

        Joint(LimitlessTendril tendril, int index) {
            super(tendril);
            this.index = index;
            /* At least five blocks across, plus two for an easier hit. */
            size = (float) Math.max(TendrilPath.radius(TendrilPath.along(index)) * 2.0, 5.0) + 2.0F;
            // Example: a radius of 4 gives 10 blocks across; a radius of 1 gives max(2, 5) + 2 =
            // 7.
            dimensions = EntityDimensions.fixed(size, size);
            noPhysics = true;
            refreshDimensions();
        }

        /**
         * Centres the joint on `at`; the entity's position is its feet, so it is placed
         * half its size lower.
         */
        void place(Vec3 at) {
            xo = getX();
            yo = getY();
            zo = getZ();
            // Both previous-position fields take the old spot, so the joint interpolates from
            // there instead of jumping.
            xOld = xo;
            yOld = yo;
            zOld = zo;
            setPos(at.x, at.y - size * 0.5, at.z);
        }

        Vec3 center() {
            return new Vec3(getX(), getY() + size * 0.5, getZ());
        }

        @Override
        public EntityDimensions getDimensions(Pose pose) {
            // dimensions is null until this constructor assigns it, so an earlier call gets the
            // default size.
            return dimensions != null ? dimensions : super.getDimensions(pose);
        }

        @Override
        public boolean isPickable() {
            /* The lost joint can't be targeted. */
            return getParent().lost() != index;
        }

        @Override
        public boolean hurt(DamageSource source, float amount) {
            return getParent().hurtJoint(this, source, amount);
        }

        @Override
        public boolean is(Entity entity) {
            return this == entity || getParent() == entity;
        }

        @Override
        public boolean shouldBeSaved() {
            return false;
        }

        @Override
        protected void defineSynchedData(SynchedEntityData.Builder builder) {
        }

        @Override
        protected void readAdditionalSaveData(CompoundTag tag) {
        }

        @Override
        protected void addAdditionalSaveData(CompoundTag tag) {
        }
    }
}

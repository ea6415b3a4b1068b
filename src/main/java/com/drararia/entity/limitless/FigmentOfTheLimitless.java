package com.drararia.entity.limitless;

import com.drararia.entity.DraraRiaEntities;
import com.drararia.fluid.DraraRiaDamageTypes;
import com.drararia.fog.AbyssAdvancements;
import com.drararia.item.DraraRiaItems;
import com.drararia.network.LimitlessPayloads;
import com.drararia.worldgen.MistDepths;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Figment of the Limitless: a boss pinned beneath its arena in the deep.
 *
 * <p>Between telegraphed moves it drifts after the fighters. At 70% health it
 * opens the <em>Tethers</em>, at 35% the <em>Skyfall</em>. Beaten, it
 * recovers, rewards everyone near and gives its arena back; left alone, it
 * leaves.</p>
 */
public class FigmentOfTheLimitless extends Mob implements Enemy, GeoEntity {

    public static final float WIDTH = 3.4F;
    public static final float HEIGHT = 7.0F;

    // The engagement rule.
    private static final int WAIT = 1500;           // 75 s with nobody near before a fight begins
    private static final int PATIENCE = 60;         // 3 s with nobody near once it has begun

    // The conditions, by health.
    private static final float PHASE_TWO = 0.70F;   // Tethers
    private static final float PHASE_THREE = 0.35F; // Skyfall

    /** Ticks of fighting after which its strikes grow harder. */
    private static final int ENRAGE = 240 * 60;

    // The scaling of damage taken from players.
    private static final float SHARE = 0.62F;
    private static final float SPREAD = 0.55F;
    private static final float MOST_PER_HIT = 45F;

    /** This much damage dealt means you were here. */
    private static final float FOUGHT_FOR_IT = 100F;

    /** No tether stands further than this from home. */
    private static final float TETHER_RADIUS = 23F;

    // The beam's length and half width.
    public static final float BEAM_LENGTH = 36.0F;
    public static final float BEAM_HALF_WIDTH = 1.5F;

    public enum Move {
        /** Between moves. */
        NONE,
        /** Rising into the arena. Cannot be hurt. */
        ARISE,
        /** A cone toward its target, mirrored behind it in the last phase. */
        REND,
        /** Circles under each fighter and scattered around it. */
        STARFALL,
        /** Lines aimed at each fighter, flanked by two more from the second phase. */
        LANCES,
        /** Summons stray thoughts. */
        THOUGHTS,
        /** Draws its thoughts in, then bursts around itself. */
        UNDERTOW,
        /** Strikes everyone outside the refuges it lays. */
        ECLIPSE,
        /** A slam, then waves spreading from it. */
        RIPPLES,
        /** Marks one fighter; the circle following them hurts anyone else inside. */
        MARK,
        /** Reappears behind the furthest fighter and slams. */
        STEP,
        /** Shards fired at up to four fighters. */
        VOLLEY,
        /** At 70% health: a sweeping beam until every tether is broken. */
        TETHERS,
        /** After the tethers broke: low and open to harder hits. */
        COLLAPSE,
        /** At 35% health: waves of lines across the arena. */
        SKYFALL,
        /** Eight lines in every direction, turning each round. */
        COMPASS,
        /** Beaten: it rises away and ends the fight. */
        RECOVERED,
        /** Nobody stayed to fight: it sinks away. */
        LEAVE;

        /** Whether starting this move plays the announcing sound. */
        public boolean announced() {
            return this != NONE && this != REND && this != VOLLEY && this != COLLAPSE && this != LEAVE && this != RECOVERED;
        }
    }

    // -------------------------------------------------------------- //

    /** The move's ordinal in the low 8 bits, a serial above it so each start syncs. */
    private static final EntityDataAccessor<Integer> MOVE =
            SynchedEntityData.defineId(FigmentOfTheLimitless.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> LENGTH =
            SynchedEntityData.defineId(FigmentOfTheLimitless.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.defineId(FigmentOfTheLimitless.class, EntityDataSerializers.INT);
    /** The beam's heading, degrees. */
    private static final EntityDataAccessor<Float> BEAM =
            SynchedEntityData.defineId(FigmentOfTheLimitless.class, EntityDataSerializers.FLOAT);

    private final ServerBossEvent bar = new ServerBossEvent(getDisplayName(),
            BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10);
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Its footing: the open water it is pinned to. */
    private Vec3 home = Vec3.ZERO;
    private int openRadius = 20;

    // ---- move state ----
    private Move move = Move.NONE;
    private int t;                         // ticks into the move
    private int length;
    private int serial;                    // so each move start syncs distinctly
    private int rest = 30;                 // ticks until the next move
    private int fought;                    // ticks since the fight began
    private int absent;                    // ticks with nobody in range
    private boolean engaged;               // someone has come in range

    // ---- movement ----
    private int swipe;
    private float gap = -7F;               // how far below its resting height it hangs
    private float wantedGap = 0.6F;
    private float beamSpeed;

    /** The state changes of the fight. */
    private boolean opened2, opened3;

    /** Server only: the last two moves, which are not picked again. */
    private final List<Move> recent = new ArrayList<>();

    /** Server only: hazards telegraphing, waiting out their delay. */
    private final List<Pending> pending = new ArrayList<>();

    /** Server only: damage taken from each player; threat decays over time. */
    private final Map<UUID, Float> threat = new HashMap<>();
    private final Map<UUID, Float> dealt = new HashMap<>();
    /** Server only: players it has hurt. */
    private final Set<UUID> touched = new HashSet<>();
    @Nullable private ServerPlayer target;
    /** Server only: the circle following the marked player. */
    @Nullable private Omen followed;
    @Nullable private ServerPlayer marked;
    private float aim;
    /** Server only: the source of the last hit it took. */
    @Nullable private DamageSource lastHit;
    private boolean done;

    // ---- timing and client state ----
    private long ticked;                   // last game time it was ticked
    private int clientMoveStart;
    private float beamOld, beam;

    public FigmentOfTheLimitless(EntityType<? extends FigmentOfTheLimitless> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
        this.setPersistenceRequired();
        this.noCulling = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1000D)
                .add(Attributes.ARMOR, 6D)
                .add(Attributes.ATTACK_DAMAGE, 13D)
                // Nothing may shove it.
                .add(Attributes.KNOCKBACK_RESISTANCE, 1D)
                .add(Attributes.FOLLOW_RANGE, 128D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(MOVE, 0);
        builder.define(LENGTH, 0);
        builder.define(PHASE, 1);
        builder.define(BEAM, 0F);
    }

    /** Places it beneath the given spot, which becomes its home. */
    void arise(Vec3 at) {
        this.home = new Vec3(at.x, -288.0, at.z);
        this.setPos(at.x, -287.5, at.z);
    }

    // -------------------------------------------------------------- //
    // One per arena
    // -------------------------------------------------------------- //

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        if (!LimitlessArena.claim(this)) {
            // The arena already has one.
            this.discard();
            return;
        }
        if (level() instanceof ServerLevel sl) {
            // Only in the deep, below the arena's ceiling.
            if (!MistDepths.isDeepOverworld(sl) || getY() > -248.0) {
                this.discard();
                return;
            }
            // This is a reference comparison. arise() always stores a new Vec3, so home still
            // equals the initial Vec3.ZERO only when nothing has placed it.
            if (home == Vec3.ZERO) {
                // Summoned from anywhere else: fall back to finding open water
                arise(LimitlessArena.openWater(sl, getX(), getZ(), 60, 32));
            }
            // The open radius is kept within 6 to 40 blocks. It bounds movement, refuges and
            // tethers below.
            openRadius = Mth.clamp(LimitlessArena.openRadius(sl, home.x, home.z, 40), 6, 40);
            begin(Move.ARISE, 100);
        }
    }

    @Override
    public void remove(RemovalReason reason) {
        super.remove(reason);
        LimitlessArena.release(this);
    }

    @Override
    public void onRemovedFromLevel() {
        super.onRemovedFromLevel();
        LimitlessArena.release(this);
        bar.removeAllPlayers();
    }

    /**
     * Nothing is saved, so an unloaded fight is gone.
     */
    @Override
    public boolean shouldBeSaved() {
        // Never saved with the chunk.
        return false;
    }

    @Override
    public void checkDespawn() {
    }

    /** Whether it still holds its arena. */
    public boolean holdsTheSea() {
        return isAlive() || getMove() == Move.RECOVERED;
    }

    /** Living players who are not spectating. */
    private static boolean counts(Player p) {
        return p.isAlive() && !p.isSpectator();
    }

    private List<ServerPlayer> inRange() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : level().players()) {
            // Range is 100 blocks, measured in 3D from the figment itself.
            if (p instanceof ServerPlayer sp && counts(sp)
                    && distanceToSqr(sp) <= 100 * 100) out.add(sp);
        }
        return out;
    }

    /** Anyone near enough to share the reward. */
    private List<ServerPlayer> witnesses() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : level().players()) {
            if (p instanceof ServerPlayer sp && counts(sp)
                    && sp.distanceToSqr(getX(), -289.0, getZ()) <= 100 * 100) out.add(sp);
        }
        return out;
    }

    /** Players in range, leaving out creative ones unless nobody else is there. */
    private List<ServerPlayer> fighters() {
        List<ServerPlayer> all = inRange();
        List<ServerPlayer> out = all.stream().filter(p -> !p.isCreative()).toList();
        // Creative players are only fought when nobody else is in range.
        return out.isEmpty() ? all : out;
    }

    /** Whether it has not been ticked for a while and nobody is near. */
    boolean abandoned(long now) {
        // ticked stays 0 until the first server AI step, so a figment that has never ticked is not
        // abandoned. It counts as abandoned after more than 60 unticked game ticks with nobody
        // within 100 blocks.
        return ticked != 0L && now - ticked > 60L && inRange().isEmpty();
    }

    private void stayOrLeave() {
        if (move == Move.LEAVE || move == Move.RECOVERED) return;
        if (!inRange().isEmpty()) {
            engaged = true;
            absent = 0;
            return;
        }
        // It waits long for a first fighter, but only briefly once the fight has begun.
        if (++absent > (engaged ? PATIENCE : WAIT)) {
            // absent counts consecutive empty ticks. Before anyone has come, it leaves on the
            // 1501st; once the fight has begun, on the 61st.
            begin(Move.LEAVE, 40);
        }
    }

    // -------------------------------------------------------------- //
    // Ticking
    // -------------------------------------------------------------- //

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) {
            beamOld = beam;
            // The beam is eased toward the synced heading while it sweeps.
            float target = entityData.get(BEAM);
            // The client eases 40% of the shortest angular distance per tick, capped at 3 degrees.
            // From 10° toward 350° the step is −20 × 0.4 = −8, clamped to −3, giving 7°. Outside
            // the Tethers it snaps to the synced heading.
            beam = getMove() == Move.TETHERS
                    ? beam + Mth.clamp(Mth.wrapDegrees(target - beam) * 0.4F, -3F, 3F) : target;
            clientParticles();
        }
    }

    /** It moves only by its own placement. */
    @Override
    public void travel(Vec3 input) {
    }

    @Override
    protected void customServerAiStep() {
        ServerLevel sl = (ServerLevel) level();
        ticked = sl.getGameTime();
        stayOrLeave();
        // The enrage clock only runs after someone has come in range.
        fought += engaged ? 1 : 0;
        t++;

        // Resolve the telegraphs.
        judge(sl);

        if (tickCount % 10 == 0) {
            chooseTarget();
            // Every 10 ticks threat falls to 93%. Since 0.93^10 ≈ 0.48, it roughly halves every
            // 100 ticks.
            threat.replaceAll((k, v) -> v * 0.93F);
        }

        act(sl);
        // end() and leaving() can remove it during act(); nothing after this may run on a removed
        // entity.
        if (isRemoved()) return;

        place();
        bar.setProgress(getHealth() / getMaxHealth());
    }

    // -------------------------------------------------------------- //
    // Moves
    // -------------------------------------------------------------- //

    private void begin(Move next, int ticks) {
        move = next;
        t = 0;
        length = ticks;
        // The serial is kept to 24 bits so that, shifted past the 8 ordinal bits, it still fits an
        // int. Because it changes on every start, starting the same move twice in a row still
        // changes MOVE, and the client restarts its move clock. For example, serial 5 with REND
        // (ordinal 2) syncs as 5 << 8 | 2 = 1282.
        serial = (serial + 1) & 0xFFFFFF;
        entityData.set(LENGTH, ticks);
        entityData.set(MOVE, next.ordinal() | (serial << 8));
        String action = switch (next) {
            case ARISE -> null; // the base controller plays it
            case REND -> "rend";
            case STARFALL, MARK -> "call";
            case LANCES, COMPASS -> "lances";
            case THOUGHTS -> "thoughts";
            case UNDERTOW -> "undertow";
            case ECLIPSE, SKYFALL -> "eclipse";
            case RIPPLES -> "slam";
            case STEP -> "step";
            case VOLLEY -> "volley";
            case RECOVERED -> "recovered";
            case LEAVE -> "leave";
            default -> null;
        };
        // Moves with no action of their own stop whatever action was playing. ARISE leaves it to
        // the base controller.
        if (action != null) triggerAnim("action", action);
        else if (next != Move.ARISE) stopTriggeredAnim("action", null);
        if (next.announced()) sound(SoundEvents.BEACON_POWER_SELECT, 4F, 0.6F);
    }

    private void finishMove() {
        move = Move.NONE;
        // Ordinal 0 is NONE, so this clears the move on clients while keeping the serial. The
        // value differs from the one set at the start, so clients see this change too.
        entityData.set(MOVE, serial << 8);
        // Rest is 20 to 33 ticks scaled by pace. In phase 3 the shortest is 20 × 0.62 = 12.4, cut
        // to 12.
        rest = (int) ((20 + random.nextInt(14)) * pace());
    }

    /** Later phases rest less between moves. */
    private float pace() {
        return phase() == 1 ? 1F : phase() == 2 ? 0.85F : 0.62F;
    }

    private int warn(int ticks) {
        // Warnings shorten by phase: a 22-tick warning becomes 22, 20 and 19 ticks in phases 1, 2
        // and 3.
        return Math.round(ticks * (phase() == 1 ? 1F : phase() == 2 ? 0.93F : 0.86F));
    }

    private void act(ServerLevel sl) {
        if (move == Move.NONE) {
            roam(sl, 0.20);
            // Close up it also swipes between moves.
            swipe(sl);
            if (--rest <= 0 && !fighters().isEmpty()) next(sl);
            return;
        }
        // tickMove can end or replace the move itself: TETHERS finishes or begins COLLAPSE, and
        // RECOVERED and LEAVE remove the entity. That is why the check below reads move again.
        tickMove(sl);
        // TETHERS ends itself; every other move ends when its length runs out.
        if (move != Move.NONE && t >= length && move != Move.TETHERS) {
            Move just = move;
            finishMove();
            // After rising, the first move follows 10 ticks later instead of a full rest.
            if (just == Move.ARISE) rest = 10;
        }
    }

    private void next(ServerLevel sl) {
        // hurt() can pin health at exactly 700 or 350. The 0.001 allowance makes sure that float
        // ratio still counts as having reached the threshold.
        float hp = getHealth() / getMaxHealth();
        // Condition two is due once it is down to 70%.
        if (!opened2 && hp <= PHASE_TWO + 0.001F) {
            opened2 = true;
            begin(Move.TETHERS, 1400);
            return;
        }
        if (!opened3 && hp <= PHASE_THREE + 0.001F) {
            opened3 = true;
            begin(Move.SKYFALL, 20 * 16 + 10);
            return;
        }

        Map<Move, Integer> pool = new EnumMap<>(Move.class);
        boolean close = target != null && horizontal(target) < 14;
        pool.put(Move.STARFALL, 3);
        pool.put(Move.LANCES, 3);
        pool.put(Move.REND, close ? 4 : 0);
        pool.put(Move.VOLLEY, close ? 1 : 3);
        pool.put(Move.UNDERTOW, 2);
        pool.put(Move.RIPPLES, 2);
        // Never more than a small crowd.
        pool.put(Move.THOUGHTS, thoughts(sl).size() < 3 ? 3 : 0);
        if (phase() >= 2) {
            pool.put(Move.ECLIPSE, 2);
            pool.put(Move.MARK, 2);
            // Favoured when its target is not close.
            pool.put(Move.STEP, close ? 2 : 4);
        }
        if (phase() >= 3) {
            pool.put(Move.COMPASS, 4);
            pool.put(Move.ECLIPSE, 3);
        }
        // Nothing from the last two moves.
        recent.forEach(pool::remove);
        // EnumMap iterates in declaration order. Far from the target in phase 1, with no recent
        // moves, the pool runs REND 0, STARFALL 3, LANCES 3, THOUGHTS 3, UNDERTOW 2, RIPPLES 2,
        // VOLLEY 3, for a total of 16. A roll of 4 passes REND and STARFALL (4 − 0 − 3 = 1) and
        // lands on LANCES (1 − 3 < 0). A weight of 0 is never picked.
        int total = pool.values().stream().mapToInt(Integer::intValue).sum();
        // nextInt needs a positive bound. With every weight removed or zero, the roll is 0 and
        // STARFALL is the fallback.
        int roll = random.nextInt(Math.max(total, 1));
        Move chosen = Move.STARFALL;
        for (Map.Entry<Move, Integer> e : pool.entrySet()) {
            if ((roll -= e.getValue()) < 0) {
                chosen = e.getKey();
                break;
            }
        }
        recent.add(chosen);
        // Only the last two picks are kept, so a move can return on the third pick. TETHERS and
        // SKYFALL never enter this list.
        if (recent.size() > 2) recent.remove(0);
        begin(chosen, switch (chosen) {
            case REND -> 50;
            case STARFALL -> 16 * 7;
            case LANCES -> 14 * 6;
            case THOUGHTS -> 44;
            case UNDERTOW -> 13 * 8;
            case ECLIPSE -> 100;
            case RIPPLES -> 120;
            case MARK -> 92;
            case STEP -> 66;
            case VOLLEY -> 56;
            case COMPASS -> 16 * 7;
            default -> 60;
        });
    }

    private void tickMove(ServerLevel sl) {
        switch (move) {
            case ARISE -> arising(sl);
            case REND -> rend();
            case STARFALL -> starfall();
            case LANCES -> lances();
            case THOUGHTS -> callThoughts(sl);
            case UNDERTOW -> undertow(sl);
            case ECLIPSE -> eclipse(sl);
            case RIPPLES -> ripples();
            case MARK -> mark(sl);
            case STEP -> stepBetween(sl);
            case VOLLEY -> volley(sl);
            case TETHERS -> tethered(sl);
            case COLLAPSE -> wantedGap = 0F;
            case SKYFALL -> skyfall(sl);
            case COMPASS -> compass();
            case RECOVERED -> recovered(sl);
            case LEAVE -> leaving(sl);
            default -> {
            }
        }
    }

    /** It rises from below the arena. */
    private void arising(ServerLevel sl) {
        wantedGap = 0.6F;
        // Over the first 70 ticks, gap goes from -7 to 0.6, taking Y from -288 to about -295.6.
        // place() leaves gap alone during ARISE.
        gap = Mth.lerp(Mth.clamp(t / 70F, 0F, 1F), -7F, 0.6F);
        if (t % 3 == 0) {
            sl.sendParticles(ParticleTypes.SQUID_INK, getX(), -288.5,
                    getZ(), 14, 2.5, 0.4, 2.5, 0.12);
        }
        if (t == 66) {
            roar(0.5F);
            LimitlessPayloads.shake(sl, position(), 90F, 1.4F, 40);
        }
    }

    // ---- REND ----
    private void rend() {
        if (t == 1) {
            faceTarget(360F);
            aim = target != null
                    ? Omen.direction(target.getX() - getX(), target.getZ() - getZ()) : facing();
            announce(Omen.cone(getX(), getZ(), aim, 0.95F, 14F, warn(22), Omen.HARM),
                    0.36F, 6F, 1.1, false);
            sound(SoundEvents.WARDEN_SONIC_CHARGE, 3F, 1.5F);
        }
        // Phase 3: a second, aimed the other way.
        if (t == 16 && phase() >= 3) {
            announce(Omen.cone(getX(), getZ(), aim + (float) Math.PI, 0.95F, 14F, warn(24), Omen.HARM),
                    0.36F, 6F, 1.1, false);
        }
        // This is the tick the cone lands. A telegraph added at t = 1 is aged by judge() from the
        // next tick and strikes at age warn(22), that is at t = 1 + warn(22), before act() runs
        // that tick.
        if (t == warn(22) + 1) sound(SoundEvents.PLAYER_ATTACK_SWEEP, 4F, 0.4F);
    }

    // ---- STARFALL ----
    private void starfall() {
        // Three waves, 26 ticks apart, each circle landing after warn(32).
        if (t == 6 || t == 32 || t == 58) {
            for (ServerPlayer p : fighters()) {
                announce(Omen.circle(p.getX(), p.getZ(), 4.3F, warn(32), Omen.HARM),
                        0.34F, 5F, 0.5, false);
            }
            // Phases 1, 2 and 3 add 4, 6 and 8 stray circles, 5 to 29 blocks out.
            for (int i = 0; i < 2 + phase() * 2; i++) {
                double a = random.nextDouble() * Math.PI * 2;
                double r = 5 + random.nextDouble() * 24;
                announce(Omen.circle(getX() + Math.cos(a) * r, getZ() + Math.sin(a) * r, 4.3F,
                        warn(32), Omen.HARM), 0.34F, 5F, 0.5, false);
            }
            sound(SoundEvents.AMETHYST_BLOCK_CHIME, 4F, 0.6F);
        }
        // It drifts a touch while they fall; not enough to follow.
        roam((ServerLevel) level(), 0.08);
    }

    // ---- LANCES ----
    private void lances() {
        int volleys = phase() >= 3 ? 3 : 2;
        // Volleys come at t = 4, 30 and, in phase 3, 56.
        if (t % 26 == 4 && t / 26 < volleys) {
            faceTarget(360F);
            for (ServerPlayer p : fighters()) {
                float to = Omen.direction(p.getX() - getX(), p.getZ() - getZ());
                announce(Omen.line(getX(), getZ(), to, 1.9F, 60F, warn(24), Omen.HARM),
                        0.36F, 6F, 0.6, false);
                // The side lances are offset by 0.5 radian, about 29 degrees, either way.
                if (phase() >= 2) {
                    // Two narrower lances to either side.
                    announce(Omen.line(getX(), getZ(), to + 0.5F, 1.2F, 60F, warn(24), Omen.HARM),
                            0.30F, 5F, 0.6, false);
                    announce(Omen.line(getX(), getZ(), to - 0.5F, 1.2F, 60F, warn(24), Omen.HARM),
                            0.30F, 5F, 0.6, false);
                }
            }
            sound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 4F, 0.5F);
        }
    }

    private List<StrayThought> thoughts(ServerLevel sl) {
        return sl.getEntitiesOfClass(StrayThought.class,
                getBoundingBox().inflate(100), Entity::isAlive);
    }

    // ---- THOUGHTS ----
    private void callThoughts(ServerLevel sl) {
        // It summons 3, plus one per fighter up to five, plus two in phase 3. spawnThoughts caps
        // the living total near it at 14.
        if (t == 24) spawnThoughts(sl, 3 + Math.min(fighters().size(), 5) + (phase() >= 3 ? 2 : 0));
    }

    private void spawnThoughts(ServerLevel sl, int n) {
        int room = 14 - thoughts(sl).size();
        for (int i = 0; i < Math.min(n, room); i++) {
            StrayThought s = DraraRiaEntities.STRAY_THOUGHT.get().create(sl);
            if (s == null) continue;
            // Angles are spread over the requested count n, not the number actually spawned, so a
            // capped call leaves a gap in the ring.
            double a = Math.PI * 2 * i / n + random.nextDouble() * 0.5;
            s.moveTo(getX() + Math.cos(a) * 5, -291.0 - random.nextDouble() * 3,
                    getZ() + Math.sin(a) * 5, random.nextFloat() * 360F, 0F);
            sl.addFreshEntity(s);
            sl.sendParticles(ParticleTypes.SQUID_INK, s.getX(), s.getY(), s.getZ(), 12, 0.4, 0.4, 0.4, 0.1);
        }
        sound(SoundEvents.SCULK_SHRIEKER_SHRIEK, 4F, 1.4F);
    }

    // ---- UNDERTOW ----
    private void undertow(ServerLevel sl) {
        if (t == 1) sound(SoundEvents.CONDUIT_AMBIENT, 6F, 0.5F);
        // Telegraph the burst around it.
        if (t == 46) {
            announce(Omen.circle(getX(), getZ(), 13F, warn(40), Omen.HEAVY), 0.62F, 10F, 1.5, false);
            sound(SoundEvents.WARDEN_SONIC_CHARGE, 5F, 0.6F);
        }
        // By the same count, the burst telegraphed at t = 46 lands at t = 46 + warn(40), the tick
        // these effects play.
        if (t == 46 + warn(40)) {
            LimitlessPayloads.shake(sl, position(), 60F, 1.2F, 16);
            sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                    getX(), -289.0, getZ(), 5, 5, 0.5, 5, 0);
            sound(SoundEvents.GENERIC_EXPLODE.value(), 6F, 0.5F);
        }
        // Thoughts are pulled every other tick for the first 60 ticks, 0.05 each time, toward its
        // position.
        if (t < 60 && t % 2 == 0) {
            for (StrayThought s : thoughts(sl)) {
                Vec3 pull = position().subtract(s.position()).normalize().scale(0.05);
                s.setDeltaMovement(s.getDeltaMovement().add(pull));
            }
        }
    }

    /** For {@link StrayThought}: whether the Undertow pulls at this age. */
    public boolean pulls(int age) {
        // The bounds are exclusive: ages 5 to 63 only.
        return getMove() == Move.UNDERTOW && age > 4 && age < 64;
    }

    // ---- ECLIPSE ----
    private void eclipse(ServerLevel sl) {
        if (t == 1) {
            int delay = warn(84);
            // Everyone outside the refuges is struck when the delay runs out.
            List<Omen> free = spare(sl, fighters(), phase() >= 3 ? 5.5F : 6.5F, delay);
            // spare() always lays at least four refuges, so free.get(0) exists. Marked outside,
            // this field strikes every fighter standing in none of the refuges. Each refuge is
            // sent to clients on its own below.
            pending.add(new Pending(free.get(0), 0.85F, 14F, 0D, true, free));
            free.forEach(o -> LimitlessPayloads.omen(sl, position(), o));
            sound(SoundEvents.END_PORTAL_SPAWN, 5F, 0.5F);
        }
        if (t == warn(84) + 1) {
            // A column of light as the eclipse lands.
            LimitlessPayloads.flash(sl, position().add(0, 7, 0),
                    position().add(0, -90, 0), 12F, 20, 0xC9A6FF);
            LimitlessPayloads.shake(sl, position(), 110F, 1.6F, 22);
            sound(SoundEvents.TRIDENT_THUNDER.value(), 10F, 0.5F);
        }
    }

    /** Lays refuges of the given radius around it, plus one near any player with none in reach. */
    public List<Omen> spare(ServerLevel sl, List<ServerPlayer> players, float radius, int delay) {
        List<Omen> out = new ArrayList<>();
        // It lays four refuges, plus one per two players, up to six.
        int n = 4 + Math.min(players.size() / 2, 2);
        double a0 = random.nextDouble() * Math.PI * 2;
        // Keep the refuges inside the open water.
        double cavity = Math.max(Math.min(openRadius - 3, 28), 13);
        for (int i = 0; i < n; i++) {
            // Each refuge lies between 10 blocks and the cavity radius from it, where the cavity
            // is the open radius less 3, clamped to 13..28. They are spaced evenly from a random
            // start angle.
            double r = 10 + random.nextDouble() * (cavity - 10);
            refuge(sl, out, getX(), getZ(), a0 + Math.PI * 2 * i / n, r, radius, delay);
        }
        // One for anyone the spread left with no way to reach one in time.
        double reach = (delay - 18 - 8) * 0.17;
        // reach is how far a player may stand from a refuge's edge: (delay − 26) × 0.17 blocks.
        // For the 84-tick phase 1 delay that is 58 × 0.17 ≈ 9.9.
        for (ServerPlayer p : players) {
            boolean reachable = false;
            for (Omen o : out) {
                // A refuge is reachable when its edge is within reach and the path to it is clear.
                reachable |= Math.hypot(p.getX() - o.x(), p.getZ() - o.z()) - radius <= reach
                        && LimitlessArena.clear(sl, p.getX(), p.getZ(), o.x(), o.z(), radius - 1);
            }
            // A player with no refuge in reach gets one radius + 0.4 × reach away from them.
            if (!reachable) refugeFor(sl, out, p, radius, radius + reach * 0.4, delay);
        }
        return out;
    }

    /** One refuge at the given angle and distance, turned toward open water if needed. */
    private void refuge(ServerLevel sl, List<Omen> out, double x0, double z0, double angle,
                        double distance, float radius, int delay) {
        double x = x0 + Math.cos(angle) * distance;
        double z = z0 + Math.sin(angle) * distance;
        // Nudged toward open water if it lands among walls.
        for (int turn = 1; turn < 14
                && !LimitlessArena.open(sl, Mth.floor(x), Mth.floor(z), 6); turn++) {
            // Tries alternate sides and widen: turns 1 to 4 try −0.42, +0.84, −0.84 and +1.26
            // radians from the first angle. After 13 tries the last spot is kept, even among
            // walls.
            double a = angle + (turn % 2 == 0 ? 1 : -1) * (turn / 2 + 1) * 0.42;
            x = x0 + Math.cos(a) * distance;
            z = z0 + Math.sin(a) * distance;
        }
        out.add(Omen.circle(x, z, radius, delay, Omen.SAFE));
    }

    private void refugeFor(ServerLevel sl, List<Omen> out, ServerPlayer p, float radius,
                           double distance, int delay) {
        double a = random.nextDouble() * Math.PI * 2;
        // Fourteen steps of 0.449 radian cover about a full turn. If none is open and clear, the
        // refuge is laid on the player.
        for (int i = 0; i < 14; i++) {
            double x = p.getX() + Math.cos(a + i * 0.449) * distance;
            double z = p.getZ() + Math.sin(a + i * 0.449) * distance;
            if (LimitlessArena.open(sl, Mth.floor(x), Mth.floor(z), 6)
                    && LimitlessArena.clear(sl, p.getX(), p.getZ(), x, z, radius - 1)) {
                out.add(Omen.circle(x, z, radius, delay, Omen.SAFE));
                return;
            }
        }
        out.add(Omen.circle(p.getX(), p.getZ(), radius, delay, Omen.SAFE));
    }

    /** The refuges of the pending Eclipse, if any. */
    public List<Omen> refuges() {
        for (Pending p : pending) {
            // Only the first pending outside field counts; everything announce() adds has outside
            // false.
            if (p.outside) return p.refuges;
        }
        return List.of();
    }

    // ---- RIPPLES ----
    private void ripples() {
        int n = phase() >= 3 ? 4 : 3;
        if (t == 1) announce(Omen.circle(getX(), getZ(), 8F, 22, Omen.HARM), 0.4F, 6F, 1.0, false);
        if (t >= 22 && (t - 22) % 22 == 0 && (t - 22) / 22 < n) {
            announce(Omen.wave(getX(), getZ(), 4F, 0.62F, 80, 0, Omen.HARM), 0.28F, 5F, 0.4, false);
            sound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 5F, 0.6F);
            LimitlessPayloads.shake((ServerLevel) level(), position(), 50F, 0.6F, 8);
        }
    }

    // ---- MARK ----
    private void mark(ServerLevel sl) {
        if (t == 1) {
            List<ServerPlayer> fought = fighters();
            marked = fought.isEmpty() ? null : fought.get(random.nextInt(fought.size()));
            if (marked != null) {
                followed = Omen.circle(marked.getX(), marked.getZ(), 7F, 70, Omen.HEAVY);
                LimitlessPayloads.omen(sl, position(), followed);
                marked.displayClientMessage(Component.translatable("figment.drararia.marked")
                        .withStyle(ChatFormatting.LIGHT_PURPLE), true);
                marked.playNotifySound(SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 1F, 1.3F);
            }
        }
        if (marked == null || followed == null) return;
        // If the marked player dies or leaves the level, the mark lapses and nobody is struck.
        if (!marked.isAlive() || marked.level() != sl) {
            marked = null;
            return;
        }
        // The circle follows the marked player; anyone else inside it when it
        // lands is hurt harder than the marked one.
        if (t < 70 && t % 2 == 0) {
            // Each update carries the delay left, 70 − t, so the circle lands at t = 70 wherever
            // the player has led it.
            followed = followed.moved(marked.getX(), marked.getZ(), 70 - t);
            LimitlessPayloads.omen(sl, position(), followed);
        }
        if (t == 70) {
            for (ServerPlayer p : fighters()) {
                if (p == marked) {
                    // The marked player takes 18% of max health (at least 3); bystanders inside
                    // take 45% (at least 7).
                    strike(this, p, 0.18F, 3F);
                    continue;
                }
                if (followed.contains(p.getX(), p.getZ(), 0) && near(p)) {
                    strike(this, p, 0.45F, 7F);
                }
            }
            // A lingering puddle where it landed.
            Omen left = Omen.puddle(followed.x(), followed.z(), 5F, 300);
            announce(left, 0.10F, 2F, 0D, false);
            LimitlessPayloads.flash(sl, new Vec3(left.x(), -288.0, left.z()),
                    new Vec3(left.x(), -318.0, left.z()), 3.5F, 14, 0xB06CFF);
            marked = null;
        }
        roam(sl, 0.10);
    }

    // ---- STEP ----
    private void stepBetween(ServerLevel sl) {
        if (t == 1) {
            sound(SoundEvents.ENDERMAN_TELEPORT, 4F, 0.4F);
            sl.sendParticles(ParticleTypes.SQUID_INK, getX(), getY() + 3.5, getZ(), 90, 1.4, 2.4, 1.4, 0.1);
        }
        if (t == 18) {
            ServerPlayer far = null;
            for (ServerPlayer p : fighters()) {
                if (far == null || horizontal(p) > horizontal(far)) far = p;
            }
            if (far != null) {
                // Behind the furthest player, out of their sight.
                Vec3 behind = far.getLookAngle().multiply(1, 0, 1).normalize().scale(-3.5);
                // moveWithin clamps to the open water, so the landing may fall short of the spot
                // behind the player.
                moveWithin(sl, far.getX() + behind.x, far.getZ() + behind.z);
                target = far;
            }
            faceTarget(360F);
            sound(SoundEvents.ENDERMAN_TELEPORT, 4F, 0.6F);
            announce(Omen.circle(getX(), getZ(), 8.5F, warn(26), Omen.HARM), 0.42F, 8F, 1.2, false);
        }
        if (t == 18 + warn(26)) {
            sound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 5F, 0.5F);
            LimitlessPayloads.shake(sl, position(), 40F, 0.9F, 12);
            sl.sendParticles(ParticleTypes.EXPLOSION, getX(), -288.6,
                    getZ(), 14, 4, 0.3, 4, 0);
        }
    }

    // ---- VOLLEY ----
    private void volley(ServerLevel sl) {
        faceTarget(30F);
        if (t >= 12 && t % 8 == 4 && t < 52) {
            List<ServerPlayer> fought = fighters();
            // Three shards in a small fan at each of up to four fighters.
            for (int i = 0; i < Math.min(fought.size(), 4); i++) {
                ServerPlayer p = fought.get(i);
                Vec3 from = new Vec3(getX(), getY() + 2.6, getZ());
                for (int spread = -1; spread <= 1; spread++) {
                    LimitlessShard shard = new LimitlessShard(DraraRiaEntities.LIMITLESS_SHARD.get(), sl);
                    shard.setOwner(this);
                    Vec3 dir = p.getBoundingBox().getCenter().subtract(from)
                            .yRot(spread * 0.16F).normalize();
                    shard.setPos(from.add(dir.scale(2)));
                    shard.setDeltaMovement(dir.scale(1.05));
                    sl.addFreshEntity(shard);
                }
            }
            sound(SoundEvents.AMETHYST_CLUSTER_BREAK, 3F, 0.6F);
        }
    }

    // ---- TETHERS ----
    private void tethered(ServerLevel sl) {
        wantedGap = 5F;
        if (t == 1) {
            // Back to its home, and the tethers in a ring around it.
            moveTowards(sl, home.x, home.z, 100);
            // One tether is added per fighter beyond the first, from 3 up to 6.
            int n = 3 + Math.min(Math.max(fighters().size() - 1, 0), 3);
            float start = random.nextFloat() * Mth.TWO_PI;
            for (int i = 0; i < n; i++) {
                LimitlessTether tether = DraraRiaEntities.LIMITLESS_TETHER.get().create(sl);
                if (tether == null) continue;
                float a = start + Mth.TWO_PI * i / n;
                // Within the open water.
                double r = Math.min(TETHER_RADIUS, Math.max(openRadius - 2, 8));
                // The ring's radius is the open radius less 2, at least 8 and at most
                // TETHER_RADIUS.
                tether.stand(home.x + Math.cos(a) * r, home.z + Math.sin(a) * r);
                sl.addFreshEntity(tether);
            }
            beamSpeed = 0F;
            // start is in radians, while BEAM is synced in degrees.
            entityData.set(BEAM, (float) Math.toDegrees(start) + 30F);
            roar(0.7F);
        }

        int standing = sl.getEntitiesOfClass(LimitlessTether.class,
                getBoundingBox().inflate(80), Entity::isAlive).size();

        if (t > 40) {
            // The beam sweeps, turning around every 240 ticks, and hurts anyone it crosses.
            beamSpeed = Mth.approach(beamSpeed, ((t / 240) % 2 == 0 ? 1 : -1) * (0.62F + 0.12F * phase()), 0.03F);
            // Speed eases by 0.03 per tick toward ±(0.62 + 0.12 × phase) degrees per tick,
            // flipping sign every 240 ticks of t. The phase is still 1 here, so that is 0.74.
            // Reaching full speed takes about 25 ticks, and a reversal about 50.
            entityData.set(BEAM, Mth.wrapDegrees(entityData.get(BEAM) + beamSpeed));
            if (t % 5 == 0) {
                for (ServerPlayer p : fighters()) {
                    if (beamHits(p)) strike(this, p, 0.22F, 4F);
                }
            }
            // Thoughts join at t = 60, 280, 500 and so on.
            if (t % 220 == 60) spawnThoughts(sl, 2 + Math.min(fighters().size(), 4));
        }

        // A count of zero only ends the move after tick 5.
        if (standing == 0 && t > 5) {
            // Every tether broke before the time ran out.
            entityData.set(PHASE, 2);
            roar(1.2F);
            // COLLAPSE lasts 150 ticks, and player hits deal 1.5 times as much during it.
            begin(Move.COLLAPSE, 150);
            LimitlessPayloads.shake(sl, position(), 80F, 1.2F, 20);
        } else if (t >= length) {
            // Time ran out: the tethers burst and everyone is struck.
            for (LimitlessTether left : sl.getEntitiesOfClass(LimitlessTether.class,
                    getBoundingBox().inflate(80))) {
                left.burst();
            }
            // On time out, every fighter takes 75% of max health, at least 12.
            for (ServerPlayer p : fighters()) strike(this, p, 0.75F, 12F);
            sound(SoundEvents.GENERIC_EXPLODE.value(), 8F, 0.5F);
            entityData.set(PHASE, 2);
            wantedGap = 0.6F;
            finishMove();
        }
    }

    /** Whether the sweeping beam cuts through this player's column. */
    private boolean beamHits(ServerPlayer p) {
        // Players whose top is more than 7 blocks below Y -288 are out of the beam's reach.
        if (-288.0 - p.getBoundingBox().maxY > 7) return false;
        double a = Math.toRadians(entityData.get(BEAM));
        double dx = p.getX() - getX();
        double dz = p.getZ() - getZ();
        // along and across are the player's offset turned into the beam's frame. Because along is
        // taken as absolute, the beam reaches 36 blocks on both sides of its centre and 1.8 blocks
        // either way across.
        double along = dx * Math.cos(a) + dz * Math.sin(a);
        double across = -dx * Math.sin(a) + dz * Math.cos(a);
        return Math.abs(along) < BEAM_LENGTH && Math.abs(across) < 1.8;
    }

    // ---- SKYFALL, COMPASS, RECOVERED, LEAVE ----
    private void skyfall(ServerLevel sl) {
        wantedGap = 6F;
        if (t == 1) {
            moveTowards(sl, home.x, home.z, 100);
            roar(0.45F);
            aim = random.nextFloat() * Mth.TWO_PI;
        }
        // Waves fall at t = 34, 68 … 272: eight of them, numbered 1 to 8.
        if (t >= 30 && t % 34 == 0 && t <= 20 * 14 + 10) {
            // Rows of parallel lines across the arena, turning a quarter each
            // wave and a little more every four; the gaps are the way through.
            int wave = t / 34;
            // Odd waves turn 90 degrees, and every four whole waves add 0.35 radian, by integer
            // division.
            float to = aim + (wave % 2 == 0 ? 0F : (float) Math.PI / 2) + wave / 4 * 0.35F;
            // Every other pair of waves is shifted by half a gap.
            double stagger = (wave % 4) < 2 ? 0 : 8;
            // Seven lines 16 blocks apart, at offsets −48 to 48 across the heading. Waves 2, 3, 6
            // and 7 shift by 8, half the spacing.
            for (int i = -3; i <= 3; i++) {
                double off = i * 16 + stagger;
                // Each origin is set 50 blocks back along the heading from the crossline through
                // home.
                double ox = home.x - Math.sin(to) * off - Math.cos(to) * 50;
                double oz = home.z + Math.cos(to) * off - Math.sin(to) * 50;
                // This 46-tick warning is not shortened by warn().
                announce(Omen.line(ox, oz, to, 4.3F, 100F, 46, Omen.HARM), 0.42F, 7F, 0.4, false);
            }
            sound(SoundEvents.ELYTRA_FLYING, 6F, 0.4F);
        }
        // Phase 3 starts on the move's last tick, before act() ends the move at t = length.
        if (t == length - 1) {
            entityData.set(PHASE, 3);
            wantedGap = 0.6F;
            roar(0.6F);
            LimitlessPayloads.shake(sl, position(), 90F, 1.5F, 30);
        }
    }

    // ---- COMPASS ----
    private void compass() {
        if (t % 26 == 4 && t / 26 < 3) {
            int n = t / 26;
            // Rounds come at t = 4, 30 and 56. Each round turns the eight lines by half of their
            // 45-degree spacing.
            if (n == 0) aim = random.nextFloat() * Mth.TWO_PI;
            // Eight lines all around, turned by half a step each round.
            for (int i = 0; i < 8; i++) {
                announce(Omen.line(getX(), getZ(),
                        aim + Mth.TWO_PI * (i + n * 0.5F) / 8, 2.1F, 60F, warn(30), Omen.HARM),
                        0.36F, 6F, 0.6, false);
            }
            sound(SoundEvents.RESPAWN_ANCHOR_CHARGE, 4F, 0.6F);
        }
    }

    private void recovered(ServerLevel sl) {
        if (t == 1) {
            // Call the thoughts back and burst what is left of the tethers.
            for (StrayThought s : thoughts(sl)) s.recall();
            for (LimitlessTether left : sl.getEntitiesOfClass(LimitlessTether.class,
                    getBoundingBox().inflate(80))) {
                left.burst();
            }
            sound(SoundEvents.BEACON_DEACTIVATE, 8F, 0.4F);
        }
        if (t == 50) {
            Vec3 from = position().add(0, 3.5, 0);
            LimitlessPayloads.flash(sl, from, from.add(0, -230.0, 0),
                    5F, 140, 0xFFF4E2);
            LimitlessPayloads.shake(sl, from, 110F, 0.9F, 130);
            sound(SoundEvents.BEACON_ACTIVATE, 10F, 0.4F);
            sound(SoundEvents.WARDEN_HEARTBEAT, 10F, 0.4F);
        }
        // Gently at first, then away.
        if (t > 60) {
            // After tick 60 the rate grows with k². At t = 190, k = 1 and gap grows 0.94 per tick.
            float k = (t - 60) / 130F;
            gap += 0.04F + 0.9F * k * k;
        } else gap = Mth.approach(gap, 1.5F, 0.06F);
        Vec3 at = position().add(0, 3.5, 0);
        sl.sendParticles(ParticleTypes.END_ROD, at.x, at.y, at.z, 3 + t / 30, 1, 2.2, 1, 0.04);
        if (t % 30 == 0 && t > 50) {
            sound(SoundEvents.AMETHYST_BLOCK_RESONATE, 8F, 0.5F + t * 0.003F);
        }
        // end() runs one tick before act() would finish the move, and it removes the figment.
        if (t >= length - 1) end(sl);
    }

    private void leaving(ServerLevel sl) {
        // The step grows by 0.05 each tick. Over the 40 ticks of LEAVE, gap grows by about 0.05 ×
        // (1 + … + 39) = 39.
        gap += 0.05F * t;
        if (t >= length - 1) {
            giveBack(sl);
            discard();
        }
    }

    /** Lets the tendril recover. */
    private void giveBack(ServerLevel sl) {
        LimitlessTendril tendril = LimitlessTendril.find(sl);
        if (tendril != null) tendril.recover();
    }

    private void end(ServerLevel sl) {
        // end() runs once. done also makes hurt() ignore every later hit.
        if (done) return;
        done = true;
        Vec3 at = position().add(0, 3.5, 0);
        sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, at.x, at.y, at.z, 4, 2, 2, 2, 0);
        sl.sendParticles(ParticleTypes.END_ROD, at.x, at.y, at.z, 260, 1, 1, 1, 0.7);
        LimitlessPayloads.flash(sl, at, at.add(0, -140.0, 0),
                6F, 40, 0xFFF2D6);
        LimitlessPayloads.shake(sl, at, 110F, 2.0F, 30);
        sound(SoundEvents.GENERIC_EXPLODE.value(), 10F, 0.6F);
        // Witnesses are measured from Y -289 beneath it, not from its own height, within 100
        // blocks.
        for (ServerPlayer p : witnesses()) {
            ItemHandlerHelper.giveItemToPlayer(p, new ItemStack(DraraRiaItems.SYGIL_OF_BEYOND.get()));
            LimitlessPayloads.flash(sl, at, p.getBoundingBox().getCenter(), 0.35F, 30, 0xFFE7C0);
            p.giveExperiencePoints(500);
            AbyssAdvancements.grant(p, AbyssAdvancements.INFINITESIMAL);
            // NOT_THERE goes to those it never hurt who still dealt FOUGHT_FOR_IT damage after
            // scaling.
            if (!touched.contains(p.getUUID())
                    && dealt.getOrDefault(p.getUUID(), 0F) >= FOUGHT_FOR_IT) {
                AbyssAdvancements.grant(p, AbyssAdvancements.NOT_THERE);
            }
            p.displayClientMessage(Component.translatable("figment.drararia.recovered")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            p.playNotifySound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1F, 0.7F);
        }
        giveBack(sl);
        // Now it dies for real.
        this.setHealth(0F);
        // The last hit it took gets the credit for the death; with none, a generic source is used.
        this.die(lastHit != null ? lastHit : damageSources().generic());
        this.remove(net.minecraft.world.entity.Entity.RemovalReason.KILLED);
    }

    // -------------------------------------------------------------- //
    // Telegraphs
    // -------------------------------------------------------------- //

    private void announce(Omen omen, float share, float least, double fling, boolean outside) {
        // An ordinary telegraph is its own only refuge, with outside false, so it strikes those
        // inside it.
        pending.add(new Pending(omen, share, least, fling, outside, List.of(omen)));
        LimitlessPayloads.omen((ServerLevel) level(), position(), omen);
    }

    /** One omen waiting out its warning, and who it concerns and hurts. */
    private static final class Pending {
        private final Omen omen;
        private final float share, least;
        private final double push;
        private final boolean outside;
        /** Where this field's refuges are; see {@link #refuges}. */
        private final List<Omen> refuges;
        private final Set<UUID> struck = new HashSet<>();
        private int age;

        private Pending(Omen omen, float share, float least, double push,
                        boolean outside, List<Omen> refuges) {
            this.refuges = refuges;
            this.omen = omen;
            this.share = share;
            this.least = least;
            this.push = push;
            this.outside = outside;
        }
    }

    /**
     * Ages every telegraph on the server and strikes whoever it catches once
     * it lands, or while it lingers.
     */
    private void judge(ServerLevel sl) {
        for (Pending p : new ArrayList<>(pending)) {
            // die() may clear the list during a strike; what it cleared no longer lands.
            if (!pending.contains(p)) break;
            p.age++;
            Omen o = p.omen;
            // Shape 4 runs on its own clock and hits each player once.
            if (o.shape() == Omen.WAVE) {
                // Shape 4 strikes through delay plus life, each player at most once.
                if (p.age > o.delay() + o.life()) { pending.remove(p); continue; }
                for (ServerPlayer fighter : fighters()) {
                    if (p.struck.contains(fighter.getUUID())) continue;
                    // Only players whose top is above Y -288.55 count here.
                    if (o.contains(fighter.getX(), fighter.getZ(), p.age)
                            && -288.0 - fighter.getBoundingBox().maxY < 0.55
                            && near(fighter)) {
                        p.struck.add(fighter.getUUID());
                        strike(this, fighter, p.share, p.least);
                        throwAway(fighter, new Vec3(o.x(), 0, o.z()), p.push, 0.35);
                    }
                }
                continue;
            }
            if (o.delay() == 0) {
                // Lingering omens burn anyone inside every half second for their life.
                if (p.age > o.life()) { pending.remove(p); continue; }
                // Every 10 ticks.
                if (p.age % 10 == 0) {
                    for (ServerPlayer fighter : fighters()) {
                        if (o.contains(fighter.getX(), fighter.getZ(), p.age) && near(fighter)) {
                            strike(this, fighter, p.share, p.least);
                        }
                    }
                }
                continue;
            }
            if (p.age < o.delay()) continue;
            pending.remove(p);
            for (ServerPlayer fighter : fighters()) {
                // An "outside" field hits everyone outside all its refuges;
                // any other hits those inside it and near the floor.
                boolean inside = false;
                for (Omen refuge : p.refuges) {
                    inside |= refuge.contains(fighter.getX(), fighter.getZ(), p.age);
                }
                // An outside field skips those inside a refuge; any other field skips those
                // outside it.
                if (inside == p.outside) continue;
                if (!p.outside && !near(fighter)) continue;
                strike(this, fighter, p.share, p.least);
                // Shape 0 throws players away from its own centre; every other shape throws them
                // away from the figment.
                if (p.push > 0) throwAway(fighter, o.shape() == Omen.CIRCLE
                        ? new Vec3(o.x(), 0, o.z()) : position(), p.push, 0.35);
            }
            show(sl, o);
        }
    }

    /** The effects as a field lands. */
    private void show(ServerLevel sl, Omen o) {
        double floor = -288.5;
        if (o.shape() == Omen.CIRCLE && o.kind() != Omen.SAFE) {
            LimitlessPayloads.flash(sl, new Vec3(o.x(), -288.0, o.z()),
                    new Vec3(o.x(), -348.0, o.z()),
                    o.a() * 0.35F, 10, 0xFFD9A8);
            sl.sendParticles(ParticleTypes.EXPLOSION, o.x(), floor, o.z(), 3, o.a() * 0.4, 0.2, o.a() * 0.4, 0);
            sl.playSound(null, o.x(), floor, o.z(),
                    SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, SoundSource.HOSTILE, 3F, 0.6F);
        } else if (o.shape() == Omen.LINE) {
            Vec3 near = new Vec3(o.x(), floor - 0.4, o.z());
            Vec3 far = near.add(Math.cos(o.a()) * o.c(), 0, Math.sin(o.a()) * o.c());
            LimitlessPayloads.flash(sl, near, far, o.b() * 0.45F, 9, 0xC9A6FF);
            sl.playSound(null, o.x(), floor, o.z(),
                    SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 2F, 1.3F);
        } else if (o.shape() == Omen.CONE) {
            for (int i = -2; i <= 2; i++) {
                double side = o.a() + i * o.b() * 0.45;
                sl.sendParticles(ParticleTypes.SWEEP_ATTACK,
                        o.x() + Math.cos(side) * o.c() * 0.6, floor - 1,
                        o.z() + Math.sin(side) * o.c() * 0.6, 2, 0.8, 0.6, 0.8, 0);
            }
        }
    }

    private boolean near(Player p) {
        // Measured to the top of the player's box.
        double below = -288.0 - p.getBoundingBox().maxY;
        // below is -288 minus the top of the player's box. This is true when that top lies between
        // Y -328 and -285.
        return below > -3 && below < 40;
    }

    /**
     * Hurts a player by a share of their health, never less than {@code least},
     * and harder once the fight has run past the enrage time.
     */
    static void strike(FigmentOfTheLimitless figment, ServerPlayer player, float share, float least) {
        // Past ENRAGE (14400 ticks, 12 minutes), damage grows by half for each further 1200 ticks.
        // At 16800 fought ticks it is doubled.
        float bill = figment.fought > ENRAGE
                ? 1F + (figment.fought - ENRAGE) / 1200F * 0.5F : 1F;
        DamageSource truth = new DamageSource(
                player.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                        .getHolderOrThrow(DraraRiaDamageTypes.LIMITLESS), figment);
        // The damage is the player's max health times share, or least, whichever is more, times
        // the enrage factor. For example, 0.36 of 20 is 7.2, which is above a least of 6.
        if (player.hurt(truth, Math.max(least, player.getMaxHealth() * share) * bill)) {
            // Only a hit that landed marks the player as touched.
            figment.touched(player);
        }
    }

    void touched(ServerPlayer player) {
        touched.add(player.getUUID());
    }

    /** Knocks the player away from a point, and down. */
    static void throwAway(ServerPlayer p, Vec3 from, double speed, double lift) {
        // Invulnerable players, such as creative ones, are not thrown.
        if (p.getAbilities().invulnerable) return;
        Vec3 d = new Vec3(p.getX() - from.x, 0, p.getZ() - from.z);
        // A player exactly on the point is thrown along +X.
        d = d.lengthSqr() < 0.0001 ? new Vec3(1, 0, 0) : d.normalize();
        p.setDeltaMovement(d.x * speed, -lift, d.z * speed);
        // This makes the new motion get sent to the player's client.
        p.hurtMarked = true;
    }

    // -------------------------------------------------------------- //
    // Movement and aim
    // -------------------------------------------------------------- //

    private double horizontal(Entity e) {
        return Math.hypot(e.getX() - getX(), e.getZ() - getZ());
    }

    /** Moves it, kept within the open water around home. */
    private void moveWithin(ServerLevel sl, double x, double z) {
        double dx = x - home.x, dz = z - home.z;
        double d = Math.hypot(dx, dz);
        // It stays within the open radius less 3 of home, and at least 4 blocks.
        double limit = Math.max(openRadius - 3, 4);
        if (d > limit) {
            x = home.x + dx * limit / d;
            z = home.z + dz * limit / d;
        }
        setPos(x, getY(), z);
    }

    private void moveTowards(ServerLevel sl, double x, double z, double speed) {
        double dx = x - getX(), dz = z - getZ();
        double d = Math.hypot(dx, dz);
        if (d > 0.05) {
            // It moves at most speed blocks toward the point, stopping on it if closer.
            double step = Math.min(speed, d) / d;
            moveWithin(sl, getX() + dx * step, getZ() + dz * step);
        }
    }

    /** Between moves: drift toward its target, or home without one. */
    private void roam(ServerLevel sl, double speed) {
        wantedGap = 0.6F;
        if (target == null) {
            moveTowards(sl, home.x, home.z, speed * 0.5);
            return;
        }
        faceTarget(9F);
        double d = horizontal(target);
        if (d > 5) {
            // It closes to 4.5 blocks of the target and stops moving once within 5.
            double k = (d - 4.5) / d;
            moveTowards(sl, getX() + (target.getX() - getX()) * k,
                    getZ() + (target.getZ() - getZ()) * k, speed * (phase() >= 3 ? 1.35 : 1));
        }
    }

    /** The vertical position, per move: it rises on arrival and holds. */
    private void place() {
        if (move != Move.ARISE && move != Move.LEAVE && move != Move.RECOVERED) {
            gap = Mth.approach(gap, wantedGap, 0.12F);
        }
        // A slow bob besides.
        float bob = move == Move.COLLAPSE ? 0F : Mth.sin(tickCount * 0.07F) * 0.18F;
        // With the usual gap of 0.6 it sits at Y -295.6, bobbing 0.18 either way. A larger gap
        // sets it lower.
        setPos(getX(), -295.0 - gap - bob, getZ());
        // Motion is cleared, so it moves only by setPos.
        setDeltaMovement(Vec3.ZERO);
    }

    /** Its facing as an angle in radians. */
    private float facing() {
        // This is the inverse of faceTarget: a yaw of −90 gives angle 0, along +X.
        return (getYRot() + 90F) * Mth.DEG_TO_RAD;
    }

    private void faceTarget(float degrees) {
        if (target != null) {
            float want = (float) Math.toDegrees(Math.atan2(
                    target.getZ() - getZ(), target.getX() - getX())) - 90F;
            setYRot(Mth.approachDegrees(getYRot(), want, degrees));
            setYBodyRot(getYRot());
            setYHeadRot(getYRot());
        }
    }

    private void chooseTarget() {
        ServerPlayer best = null;
        float bestT = -1;
        for (ServerPlayer p : fighters()) {
            // The score is threat plus a closeness bonus of 20 / (4 + distance): 5 at distance 0,
            // 1 at distance 16.
            float t = threat.getOrDefault(p.getUUID(), 0F) + 20F / (4 + (float) horizontal(p));
            if (t > bestT) {
                bestT = t;
                best = p;
            }
        }
        target = best;
        setTarget(best);
    }

    /** A close swipe at its target between moves. */
    private void swipe(ServerLevel sl) {
        // It only swipes at a target within 7 blocks and in the floor band, with no cooldown left.
        if (--swipe > 0 || target == null || horizontal(target) > 7
                || !near(target)) return;
        if (-288.0 - target.getBoundingBox().maxY > 8) return;
        // The cooldown is 30 ticks, 25 in phase 2 and 18 in phase 3.
        swipe = (int) (30F * pace());
        triggerAnim("action", "swipe");
        if (target.hurt(damageSources().mobAttack(this),
                (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) {
            touched(target);
        }
        sound(SoundEvents.PLAYER_ATTACK_SWEEP, 2F, 0.6F);
    }

    // -------------------------------------------------------------- //
    // Taking damage
    // -------------------------------------------------------------- //

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Once end() has begun, no damage counts.
        if (level().isClientSide || isRemoved() || done) return false;
        // Damage that bypasses invulnerability removes it outright.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            discard();
            return true;
        }
        // Only players can hurt it.
        if (!(source.getEntity() instanceof Player player)) return false;
        if (untouchable()) {
            if (tickCount % 4 == 0) {
                sound(SoundEvents.AMETHYST_BLOCK_RESONATE, 1.5F, 0.7F);
            }
            return false;
        }

        // At least one, so the divisor is never below 1.
        int n = Math.max(1, fighters().size());
        // Each player hit is cut to 62%, divided over the fighters present and capped at
        // MOST_PER_HIT. With 20 damage and three fighters: 20 × 0.62 / (1 + 0.55 × 2) = 12.4 / 2.1
        // ≈ 5.9. A single fighter's 20 becomes 12.4, and a 100 damage hit is capped at 45.
        float dealt = Math.min(amount * SHARE / (1 + SPREAD * (n - 1)), MOST_PER_HIT);
        if (move == Move.COLLAPSE) dealt *= 1.5F;

        // Health cannot fall below the next threshold until that phase has opened: 700 of 1000
        // before the Tethers, 350 before the Skyfall. One heavy hit therefore never skips a phase.
        float floor = !opened2 ? PHASE_TWO * getMaxHealth()
                : !opened3 ? PHASE_THREE * getMaxHealth() : 0F;
        float before = getHealth();
        // Cleared before and after the hit, so every player hit lands without the usual
        // invulnerability frames.
        invulnerableTime = 0;
        lastHit = source;
        boolean hit = super.hurt(source, dealt);
        invulnerableTime = 0;
        if (hit) {
            if (getHealth() < floor) {
                setHealth(floor);
                // With health held at the threshold, the next move comes within 10 ticks, and
                // next() opens the phase then.
                rest = Math.min(rest, 10);
            }
            threat.merge(player.getUUID(), before - getHealth(), Float::sum);
            this.dealt.merge(player.getUUID(), before - getHealth(), Float::sum);
        }
        return hit;
    }

    /** Frames it cannot be hurt inside. */
    private boolean untouchable() {
        // STEP is untouchable for its first 18 ticks, until it reappears.
        return move == Move.ARISE || move == Move.TETHERS || move == Move.SKYFALL
                || move == Move.RECOVERED || move == Move.LEAVE
                || (move == Move.STEP && t < 18);
    }

    @Override
    public void die(DamageSource source) {
        // Health is set to 1 and pending telegraphs are dropped, so nothing lands after it is
        // beaten. It stays alive through the 190 ticks of RECOVERED; end() sets done first, so
        // this call then takes the real path to super.die.
        if (!done) {
            // It does not die outright: it recovers first, and dies when that ends.
            setHealth(1F);
            pending.clear();
            if (move != Move.RECOVERED) begin(Move.RECOVERED, 20 * 9 + 10);
            return;
        }
        super.die(source);
    }

    @Override
    protected void tickDeath() {
        // No corpse: it is removed at once.
        this.remove(RemovalReason.KILLED);
    }

    @Override
    public void kill() {
        // It is removed without dying, so no recovery, reward or giveBack follows.
        this.discard();
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        return false;
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void pushEntities() {
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    protected void onBelowWorld() {
        // It lives below the usual floor; it must not be removed there.
    }

    // -------------------------------------------------------------- //
    // Sound
    // -------------------------------------------------------------- //

    private void sound(SoundEvent sound, float volume, float pitch) {
        level().playSound(null, getX(), getY() + 3.5, getZ(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    private void roar(float pitch) {
        sound(SoundEvents.WARDEN_ROAR, 8F, pitch);
        sound(SoundEvents.ENDER_DRAGON_GROWL, 4F, pitch * 0.8F);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.AMETHYST_BLOCK_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return null; // it is silent when it goes
    }

    @Override
    protected float getSoundVolume() {
        return 2.0F;
    }

    @Override
    public float getVoicePitch() {
        return 0.5F;
    }

    // -------------------------------------------------------------- //
    // Bar and persistence
    // -------------------------------------------------------------- //

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        bar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bar.removePlayer(player);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Nothing is saved.
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
    }

    // -------------------------------------------------------------- //
    // Sync accessors
    // -------------------------------------------------------------- //

    public Move getMove() {
        // Only the low 8 bits hold the ordinal. The serial above is masked off, and the clamp
        // keeps a stray value from indexing past the last move.
        return Move.values()[Mth.clamp(entityData.get(MOVE) & 0xFF, 0, Move.values().length - 1)];
    }

    public int phase() {
        return entityData.get(PHASE);
    }

    public int moveLength() {
        return entityData.get(LENGTH);
    }

    public int moveAge() {
        // On the client this is ticks since MOVE last changed; on the server it is t.
        return level().isClientSide ? tickCount - clientMoveStart : t;
    }

    /** The beam's heading, interpolated for rendering. */
    public float beam(float partial) {
        return Mth.rotLerp(partial, beamOld, beam);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Any change of MOVE, including a repeat of the same move under a new serial, resets the
        // client's move clock that moveAge counts from.
        if (MOVE.equals(key)) clientMoveStart = tickCount;
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        return getBoundingBox().inflate(6);
    }

    // -------------------------------------------------------------- //
    // Client particles
    // -------------------------------------------------------------- //

    private void clientParticles() {
        if (tickCount % 2 == 0 && getMove() != Move.STEP) {
            double a = random.nextDouble() * Math.PI * 2;
            double r = 1.5 + random.nextDouble() * 1.5;
            level().addParticle(ParticleTypes.REVERSE_PORTAL,
                    getX() + Math.cos(a) * r, getY() + random.nextDouble() * 7,
                    getZ() + Math.sin(a) * r, 0, 0.02, 0);
        }
    }

    // -------------------------------------------------------------- //
    // Animation
    // -------------------------------------------------------------- //

    private static final String[] ACTIONS = {
            "rend", "swipe", "call", "lances", "thoughts", "undertow", "eclipse",
            "slam", "step", "volley", "recovered", "leave"};

    private static RawAnimation loop(String name) {
        return RawAnimation.begin().thenLoop("animation.figment_of_the_limitless." + name);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        RawAnimation idle = loop("idle");
        RawAnimation tethered = loop("tethered");
        RawAnimation collapse = loop("collapsed");
        RawAnimation arise = RawAnimation.begin()
                .thenPlay("animation.figment_of_the_limitless.arise")
                .thenLoop("animation.figment_of_the_limitless.idle");

        controllers.add(new AnimationController<>(this, "base", 8, state ->
                state.setAndContinue(switch (getMove()) {
                    case ARISE -> arise;
                    case TETHERS -> tethered;
                    case COLLAPSE -> collapse;
                    default -> idle;
                })));

        AnimationController<FigmentOfTheLimitless> action =
                new AnimationController<>(this, "action", 4, state -> PlayState.STOP);
        for (String name : ACTIONS) {
            action.triggerableAnim(name,
                    RawAnimation.begin().thenPlay("animation.figment_of_the_limitless." + name));
        }
        controllers.add(action);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}

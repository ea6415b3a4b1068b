package com.drararia.client.limitless;

import com.drararia.client.mist.MistVolumeRenderer;
import com.drararia.entity.limitless.FigmentOfTheLimitless;
import com.drararia.entity.limitless.LimitlessArena;
import com.drararia.entity.limitless.LimitlessMeteor;
import com.drararia.entity.limitless.LimitlessTether;
import com.drararia.entity.limitless.Omen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.sounds.Musics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Vector3f;

/**
 * The client half of the Limitless engagement: omen marks, light flashes, camera shake, the undertow,
 * the boss music and the arena's fade values for the sky and mist renderers.
 */
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class LimitlessFx {
    /** One mark held on — the data of an omen, plus when it appeared so it can fade out in the renderer. */
    private record Mark(Omen omen, int since, int total) {
    }

    /** One flash of light on a line between two things, fading over {@code ticks}. */
    private record Flash(Vec3 from, Vec3 to, float radius, int since, int ticks, int color) {
    }

    /** What the beam renderer is handed: light on a line, already faded to its current strength. */
    public record Glow(Vec3 from, Vec3 to, float radius, float strength, int color) {
    }

    /**
     * Insertion order decides which marks survive the MAX_OMENS cap in marks(). Putting an
     * existing id again keeps its original slot.
     */
    private static final Map<Integer, Mark> MARKS = new LinkedHashMap<>();
    private static final List<Flash> FLASHES = new ArrayList<>();
    /**
     * Counts unpaused client ticks. Every since stamp and every age is measured against it.
     */
    private static int now;

    private static float tremor;
    private static float tremorFade = 0.05f;

    private static float loom;
    private static float loomOld;
    private static float arena;
    private static float arenaOld;
    private static Vec3 arenaAt = Vec3.ZERO;

    /** How far from the figment the undertow reaches. */
    private static final float REACH_OF_UNDERTOW = 46.0f;

    private LimitlessFx() {
    }

    /** An omen announces itself: a shape, and how long it has. */
    public static void omen(Omen omen) {
        // A re-sent omen restarts its since stamp at now.
        Mark known = MARKS.get(omen.id());
        // A re-sent omen keeps the countdown length it was first announced with.
        MARKS.put(omen.id(), new Mark(omen, now, known != null ? known.total : Math.max(omen.delay(), 1)));
    }

    /** A short pulse of light on a line, fading over {@code ticks}. */
    public static void flash(Vec3 from, Vec3 to, float radius, int ticks, int color) {
        FLASHES.add(new Flash(from, to, radius, now, ticks, color));
    }

    /**
     * Shakes the camera, more strongly the nearer the player stands to {@code at}, fading out over
     * {@code ticks}. A weaker shake never overrides a stronger one already running.
     */
    public static void shake(Vec3 at, float reach, float strength, int ticks) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // Worked example: reach 20 at distance 5 gives near 0.75, so strength 2 becomes 1.5. At or
        // beyond reach nothing happens.
        float near = 1.0f - (float) Math.sqrt(player.distanceToSqr(at)) / reach;
        if (near <= 0.0f) {
            return;
        }
        strength *= near;
        if (strength > tremor) {
            tremor = strength;
            // The per-tick decay brings this tremor to zero after exactly ticks ticks.
            tremorFade = tremor / ticks;
        }
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // While paused nothing advances, so fades, shakes and mark ages all freeze.
        if (mc.isPaused()) {
            return;
        }
        now++;
        ClientLevel level = mc.level;

        // The previous values are saved before updating, for the lerps in loom() and arena().
        loomOld = loom;
        arenaOld = arena;
        FigmentOfTheLimitless figment = level != null ? LimitlessArena.figment(level) : null;
        float toLoom = 0.0f;
        if (figment != null) {
            toLoom = switch (figment.getMove()) {
                case ARISE -> 0.16f;
                case SKYFALL -> 0.85f;
                case LEAVE -> 0.10f;
                case RECOVERED -> 1.0f;
                // Any other move follows the phase: 0.30 in phase 1, 0.52 in phase 2, 0.74 in
                // every later phase.
                default -> figment.phase() == 1 ? 0.30f
                        : figment.phase() == 2 ? 0.52f : 0.74f;
            };
            // Left unchanged once the figment is gone, so it holds the last seen position.
            arenaAt = figment.position();
        }
        // At most 0.006 per tick, so a full swing from 0 to 1 takes about 167 ticks. The arena
        // value below moves at 0.03, about 34 ticks.
        loom = Mth.approach(loom, toLoom, 0.006f);

        arena = Mth.approach(arena, figment != null && figment.holdsTheSea() ? 1.0f : 0.0f, 0.03f);

        tremor = Math.max(tremor - tremorFade, 0.0f);

        // The fades above still run without a level, so they ease back to 0.
        if (level == null) {
            return;
        }

        // Drop marks and flashes that have run their course.
        MARKS.values().removeIf(m -> now - m.since > m.omen.delay() + m.omen.life() + 5);
        // Marks are kept 5 ticks past delay plus life, matching the 5-tick landed fade-out in
        // marks().
        FLASHES.removeIf(f -> now - f.since > f.ticks);
        if (figment != null && mc.player != null) {
            undertow(figment, mc.player);
        }
        // Without the mist volume to draw them, marks are shown as dust every other tick.
        if (!MistVolumeRenderer.active() && now % 2 == 0 && !MARKS.isEmpty()) {
            outline(level);
        }
    }

    /** Draws the player toward the figment while its current move pulls, unless spectating or flying. */
    private static void undertow(FigmentOfTheLimitless figment, LocalPlayer player) {
        if (!figment.pulls(figment.moveAge()) || player.isSpectator() || player.getAbilities().flying) {
            return;
        }
        double dx = figment.getX() - player.getX();
        double dz = figment.getZ() - player.getZ();
        double d = Math.hypot(dx, dz);
        // No pull within 2 blocks, which also keeps dx / d and dz / d away from a near-zero
        // divisor.
        if (d < 2.0 || d > REACH_OF_UNDERTOW) {
            return;
        }
        // Stronger on the ground than in the air, and stronger the nearer the figment.
        double pull = (player.onGround() ? 0.052 : 0.026) * (0.5 + 0.5 * (1.0 - d / REACH_OF_UNDERTOW));
        // The arena surface is at y -288. A player whose top is more than 3 below it gets a 0.03
        // upward nudge each tick. For example, maxY -292 gives drift 4.
        double drift = -288.0 - player.getBoundingBox().maxY;
        player.setDeltaMovement(player.getDeltaMovement().add(
                dx / d * pull, drift > 3.0 ? 0.03 : 0.0, dz / d * pull));
    }

    /** Forget every mark, flash and fade when leaving the world. */
    @SubscribeEvent
    public static void onLeave(ClientPlayerNetworkEvent.LoggingOut event) {
        MARKS.clear();
        FLASHES.clear();
        tremor = 0.0f;
        arenaOld = 0.0f;
        arena = 0.0f;
        loomOld = 0.0f;
        loom = 0.0f;
    }

    /** Shows each mark as dust on its shape's edges, for when the mist volume is not drawing them. */
    private static void outline(ClientLevel level) {
        for (Mark m : MARKS.values()) {
            Omen o = m.omen;
            int age = now - m.since;

            // The colour depends only on kind. Every kind other than 1 and 2 gets the third
            // colour.
            Vector3f c = o.kind() == Omen.SAFE ? new Vector3f(0.40f, 1.0f, 0.85f)
                    : o.kind() == Omen.HEAVY ? new Vector3f(0.75f, 0.40f, 1.0f) : new Vector3f(1.0f, 0.42f, 0.45f);
            DustParticleOptions dust = new DustParticleOptions(c, 1.4f);
            switch (o.shape()) {
                // Shapes: 0 is a circle of radius a, and 1 is a ring between radii a and b. 2 is a
                // strip at angle a, length c, half-width b. 3 is a wedge centred on angle a,
                // half-angle b, radius c. 4 is an expanding wave.
                case Omen.CIRCLE -> around(level, dust, o.x(), o.z(), o.a(), 22);
                case Omen.RING -> {
                    // Both the inner and the outer edge of the ring.
                    around(level, dust, o.x(), o.z(), o.a(), 22);
                    around(level, dust, o.x(), o.z(), o.b(), 40);
                }
                case Omen.LINE -> {
                    double cos = Math.cos(o.a());
                    double sin = Math.sin(o.a());
                    for (int i = 0; i < 16; i++) {
                        double along = level.random.nextDouble() * o.c();
                        double across = level.random.nextBoolean() ? o.b() : -o.b();
                        dust(level, dust, o.x() + cos * along - sin * across, o.z() + sin * along + cos * across);
                    }
                }
                case Omen.CONE -> {
                    // The wedge's outer arc and its two straight sides.
                    for (int i = 0; i < 14; i++) {
                        double a = o.a() + (level.random.nextDouble() * 2.0 - 1.0) * o.b();
                        dust(level, dust, o.x() + Math.cos(a) * o.c(), o.z() + Math.sin(a) * o.c());
                        double side = o.a() + (level.random.nextBoolean() ? o.b() : -o.b());
                        double r = level.random.nextDouble() * o.c();
                        dust(level, dust, o.x() + Math.cos(side) * r, o.z() + Math.sin(side) * r);
                    }
                }
                case Omen.WAVE -> {
                    if (age < o.delay()) {
                        // This continue skips to the next mark, not just out of the switch.
                        continue;  // the wave has not started yet
                    }
                    around(level, dust, o.x(), o.z(), o.waveRadius(age), 60);
                }
                default -> {
                }
            }
        }
    }

    /**
     * The points are random angles rather than even spacing, so the outline shimmers from tick to
     * tick.
     */
    private static void around(ClientLevel level, DustParticleOptions dust, double x, double z, double r, int n) {
        for (int i = 0; i < n; i++) {
            double a = level.random.nextDouble() * Math.PI * 2;
            dust(level, dust, x + Math.cos(a) * r, z + Math.sin(a) * r);
        }
    }

    /** Forced particles, so the outline shows however far the camera is. */
    private static void dust(ClientLevel level, DustParticleOptions dust, double x, double z) {
        // Particles sit just above the surface at y -288, whatever the player's height.
        level.addParticle(dust, true, x, -288.0 + 0.15, z, 0.0, 0.0, 0.0);
    }

    // ---- Camera jar ------------------------------------------------------------------------------

    /** Sums sine waves on each axis, scaled by the current tremor. */
    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (tremor <= 0.0f) {
            return;
        }
        double t = now + event.getPartialTick();
        // Two unit sines give a pitch swing of up to 1.1 times tremor degrees. Yaw reaches 0.9
        // times and roll 0.8 times.
        event.setPitch(event.getPitch() + (float) (Math.sin(t * 2.3) + Math.sin(t * 3.7)) * tremor * 0.55f);
        event.setYaw(event.getYaw() + (float) (Math.sin(t * 2.9 + 1.0) + Math.sin(t * 4.3)) * tremor * 0.45f);
        event.setRoll(event.getRoll() + (float) Math.sin(t * 3.1 + 2.0) * tremor * 0.8f);
    }

    // ---- Music -----------------------------------------------------------------------------------

    /** Near the figment the boss music plays, and no music at all once it is recovered. */
    @SubscribeEvent
    public static void onMusic(SelectMusicEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }
        FigmentOfTheLimitless figment = LimitlessArena.figment(mc.level);
        if (figment == null || figment.distanceToSqr(mc.player) >= 130.0 * 130.0) {
            return;
        }
        // A null override means silence rather than the normal music. The 130-block radius is
        // tighter than the cast bar's 140.
        event.overrideMusic(figment.getMove() == FigmentOfTheLimitless.Move.RECOVERED ? null : Musics.END_BOSS);
    }

    // ---- Render queries --------------------------------------------------------------------------

    public static float loom(float partialTick) {
        return Mth.lerp(partialTick, loomOld, loom);
    }

    /** 0 to 1, easing toward 1 while the figment holds the sea. */
    public static float arena(float partialTick) {
        return Mth.lerp(partialTick, arenaOld, arena);
    }

    /** Where the figment was last seen — for dressing, never for anything that decides danger. */
    public static Vec3 arenaAt() {
        return arenaAt;
    }

    /**
     * Fills the marks to draw this frame: {@code dataA} takes {@code (x, z, size, b)} relative to the
     * camera, {@code dataB} takes {@code (c, shape, fade, kind)}. The fade is {@code >= 2} for marks
     * without a countdown, negative while a mark fades out after landing, and 0 to 1 while counting down.
     * At most {@link #MAX_OMENS} marks. Returns the count.
     */
    public static int marks(Vec3 cam, float partialTick, float[] dataA, float[] dataB) {
        int n = 0;
        for (Mark m : MARKS.values()) {
            // Marks past the cap are skipped in map order, so the earliest-announced ones are
            // drawn.
            if (n >= MAX_OMENS) {
                break;
            }
            Omen o = m.omen;
            float age = now - m.since + partialTick;
            float size = o.a();
            float fade;
            if (o.shape() == Omen.WAVE) {
                if (age < o.delay() || age > o.delay() + o.life()) {
                    continue;  // not yet started, or gone
                }
                size = o.waveRadius(age);
                // For example, life 20 and 5 ticks into the wave gives fade 0.75.
                fade = 1.0f - (age - o.delay()) / (float) o.life();  // fades as it spreads
            } else if (o.delay() == 0) {
                // No countdown: fades in over 10 ticks and out over its last 20, offset by 2.
                fade = 2.0f + Mth.clamp((o.life() - age) / 20.0f, 0.0f, 1.0f) * Mth.clamp(age / 10.0f, 0.0f, 1.0f);
            } else if (age > o.delay()) {
                // Landed: fades out over 5 ticks, signed negative.
                fade = -Mth.clamp(1.0f - (age - o.delay()) / 5.0f, 0.0f, 1.0f);
            } else {
                // Counting down: brightens linearly toward the moment it lands.
                fade = Mth.clamp(1.0f - (o.delay() - age) / m.total, 0.0f, 1.0f);
            }
            // Four floats per mark in each array, so each array needs 4 * MAX_OMENS = 160 entries.
            dataA[n * 4] = (float) (o.x() - cam.x);
            dataA[n * 4 + 1] = (float) (o.z() - cam.z);
            dataA[n * 4 + 2] = size;
            dataA[n * 4 + 3] = o.b();
            dataB[n * 4] = o.c();
            dataB[n * 4 + 1] = o.shape();
            dataB[n * 4 + 2] = fade;
            dataB[n * 4 + 3] = o.kind();
            n++;
        }
        return n;
    }

    public static final int MAX_OMENS = 40;

    /** No more meteor glows are added once this many glows are collected. */
    public static final int MAX_GLOWS = 24;

    /** Flashes, the figment's tethers and cut, and falling meteors, as light for the beam renderer to draw. */
    public static List<Glow> glows(ClientLevel level, float partialTick) {
        List<Glow> out = new ArrayList<>();
        for (Flash f : FLASHES) {
            float age = now - f.since + partialTick;
            // Rises over min(6, ticks / 4) ticks and falls over the last 60% of ticks. With ticks
            // 20 it is full from tick 5 to 8, then falls to 0 at tick 20. Radius scales from half
            // to full with it.
            float s = Mth.clamp(age / Math.min(6.0f, f.ticks * 0.25f), 0.0f, 1.0f)
                    * Mth.clamp((f.ticks - age) / (f.ticks * 0.6f), 0.0f, 1.0f);
            out.add(new Glow(f.from, f.to, f.radius * (0.5f + 0.5f * s), s, f.color));
        }

        FigmentOfTheLimitless figment = LimitlessArena.figment(level);
        if (figment != null) {
            // The glows aim at a point 2.66 above the figment's feet.
            Vec3 heart = figment.getPosition(partialTick).add(0, 2.66, 0);
            if (figment.getMove() == FigmentOfTheLimitless.Move.TETHERS) {
                // Each living tether glows toward the figment, breathing slowly.
                float breath = 0.75f + 0.25f * Mth.sin((now + partialTick) * 0.2f);
                for (LimitlessTether tether : level.getEntitiesOfClass(LimitlessTether.class,
                        AABB.ofSize(heart, 140, 60, 140), Entity::isAlive)) {
                    out.add(new Glow(tether.getPosition(partialTick).add(0, 0.4, 0), heart,
                            0.16f, 0.80f * breath, 0xE7B0FF));
                }
                // After 25 ticks the cut across the figment brightens in over 20 more.
                if (figment.moveAge() > 25) {
                    float ready = Mth.clamp((figment.moveAge() - 25 + partialTick) / 20.0f, 0.0f, 1.0f);
                    double angle = Math.toRadians(figment.beam(partialTick));
                    Vec3 d = new Vec3(Math.cos(angle), 0, Math.sin(angle)).scale(FigmentOfTheLimitless.BEAM_LENGTH);
                    // The cut is a 72-block line through the heart's x and z, at y -289.4.
                    Vec3 cut = new Vec3(heart.x, -289.4, heart.z);
                    out.add(new Glow(cut.subtract(d), cut.add(d),
                            0.25f + 0.65f * ready * ready, 0.25f + 0.75f * ready, 0xFF8FA0));
                }
            }
        }
        for (Entity entity : level.entitiesForRendering()) {
            // MAX_GLOWS is only checked here, so flashes and tethers alone can exceed it.
            if (entity instanceof LimitlessMeteor meteor && out.size() < MAX_GLOWS) {
                float age = meteor.tickCount + partialTick;
                Vec3 at = meteor.at(age);
                // A falling meteor trails to where it was 16 ticks earlier. Otherwise the line has
                // zero length.
                Vec3 tail = meteor.falls(age) ? meteor.at(Math.max(age - 16.0f, 0.0f)) : at;
                out.add(new Glow(at, tail.add(0, -0.1, 0), meteor.falls(age) ? 4.5f : 2.5f,
                        meteor.falls(age) ? 1.0f : 0.4f, 0xFFB98A));
            }
        }
        return out;
    }
}

package com.drararia.entity.limitless;

import io.netty.buffer.ByteBuf;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;

/**
 * One telegraphed hazard area: a shape, where it is, and how long until it is live.
 * `a`/`b`/`c` are the shape's geometry: circle - radius; ring - inner and outer radius;
 * line - heading, half width, length; cone - heading, half angle, range; wave - starting
 * radius, speed, half thickness of the front. `delay` and `life` are ticks. `kind` is
 * HARM, SAFE or HEAVY.
 */
public record Omen(int id, int shape, float x, float z, float a, float b, float c, int delay, int life,
                   int kind) {
    public static final int CIRCLE = 0;
    public static final int RING = 1;
    public static final int LINE = 2;
    public static final int CONE = 3;
    public static final int WAVE = 4;

    public static final int HARM = 0;
    public static final int SAFE = 1;
    public static final int HEAVY = 2;

    /**
     * Ids count up from 1 within a run. moved() keeps the id, so a repositioned hazard stays the
     * same one.
     */
    private static final AtomicInteger IDS = new AtomicInteger();

    /* Shape and kind share one byte, four bits each. */
    public static final StreamCodec<ByteBuf, Omen> CODEC = StreamCodec.of(
            (buf, omen) -> {
                buf.writeInt(omen.id);
                // Shape and kind must each fit in 0..15. Example: LINE (2) with HEAVY (2) packs to
                // 0x22.
                buf.writeByte(omen.shape | omen.kind << 4);
                buf.writeFloat(omen.x).writeFloat(omen.z);
                buf.writeFloat(omen.a).writeFloat(omen.b).writeFloat(omen.c);
                // delay and life are sent as shorts, so they must stay within -32768..32767.
                buf.writeShort(omen.delay).writeShort(omen.life);
            },
            buf -> {
                int id = buf.readInt();
                // readByte is signed, hence the masks on both halves.
                int type = buf.readByte();
                return new Omen(id, type & 0xF,
                        buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                        buf.readShort(), buf.readShort(), type >> 4 & 0xF);
            }
    );

    public static Omen circle(double x, double z, float radius, int delay, int kind) {
        return new Omen(IDS.incrementAndGet(), CIRCLE, (float) x, (float) z, radius, 0, 0, delay, 0, kind);
    }

    /**
     * A HEAVY circle with no warning that lingers for `life` ticks.
     */
    public static Omen puddle(double x, double z, float radius, int life) {
        return new Omen(IDS.incrementAndGet(), CIRCLE, (float) x, (float) z, radius, 0, 0, 0, life, HEAVY);
    }

    public static Omen ring(double x, double z, float inner, float outer, int delay, int kind) {
        return new Omen(IDS.incrementAndGet(), RING, (float) x, (float) z, inner, outer, 0, delay, 0, kind);
    }

    public static Omen line(double x, double z, float direction, float halfWidth, float length, int delay, int kind) {
        return new Omen(IDS.incrementAndGet(), LINE, (float) x, (float) z, direction, halfWidth, length, delay, 0, kind);
    }

    public static Omen cone(double x, double z, float direction, float halfAngle, float radius, int delay, int kind) {
        return new Omen(IDS.incrementAndGet(), CONE, (float) x, (float) z, direction, halfAngle, radius, delay, 0, kind);
    }

    /**
     * A front that starts at radius `from` and grows by `speed` per tick once `delay` has
     * passed; 0.9 blocks either side of the front counts as inside.
     */
    public static Omen wave(double x, double z, float from, float speed, int life, int delay, int kind) {
        return new Omen(IDS.incrementAndGet(), WAVE, (float) x, (float) z, from, speed, 0.9F, delay, life, kind);
    }

    /**
     * The same hazard at a new position, with `left` ticks of warning.
     */
    public Omen moved(double nx, double nz, int left) {
        return new Omen(id, shape, (float) nx, (float) nz, a, b, c, left, life, kind);
    }

    /**
     * Heading of (dx, dz) in radians.
     */
    public static float direction(double dx, double dz) {
        return (float) Math.atan2(dz, dx);
    }

    /**
     * Whether (px, pz) is underneath this shape. `age` only matters to a wave, whose front
     * moves over time.
     */
    public boolean contains(double px, double pz, float age) {
        double dx = px - x;
        double dz = pz - z;
        double d = Math.sqrt(dx * dx + dz * dz);
        return switch (shape) {
            case CIRCLE -> d <= a;
            case RING -> d >= a && d <= b;
            case LINE -> {
                // a is a heading in radians as from direction(): 0 points along +x and pi/2 along
                // +z. Example: with a = 0, b = 2, c = 10, a point 5 ahead and 1 aside is inside.
                double along = dx * Math.cos(a) + dz * Math.sin(a);
                double across = -dx * Math.sin(a) + dz * Math.cos(a);
                yield along >= 0.0 && along <= c && Math.abs(across) <= b;
            }
            case CONE -> {
                // IEEEremainder wraps the difference into -pi..pi, so headings on either side of
                // the +-pi seam compare correctly.
                double off = Math.IEEEremainder(Math.atan2(dz, dx) - a, 2.0 * Math.PI);
                /* Anything within 1.5 blocks of the tip is inside. */
                yield d <= c && (Math.abs(off) <= b || d < 1.5);
            }
            case WAVE ->
                    age >= delay && Math.abs(d - waveRadius(age)) <= c;
            default -> false;
        };
    }

    /**
     * Radius of a wave's front `age` ticks in.
     */
    public float waveRadius(float age) {
        return a + b * Math.max(age - delay, 0.0F);
    }

    /**
     * 0..1 across the warning, 1 when there is none.
     */
    public float progress(float age) {
        // Example: delay 20 at age 5 gives 0.25.
        return delay <= 0 ? 1.0F : Mth.clamp(age / delay, 0.0F, 1.0F);
    }
}

package com.drararia.client.mist;

import com.drararia.fog.MistFog;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Per-frame lighting state for the mist: sun direction and colour, sky and deep colours, the
 * colours inside the mist and the toxicity tint, and the billow amplitude.
 */
public final class MistAtmosphere {
    /** What fraction of sky colour the mist holds. */
    private static final Vector3f ALBEDO = new Vector3f(0.80f, 0.79f, 0.85f);

    /** Chartreuse toxicity tint. */
    private static final Vector3f TOXIC_TINT = new Vector3f(0.78f, 0.98f, 0.52f);

    /**
     * After compute this is always unit length, with its raw y held at 0.10 or more before
     * normalizing.
     */
    public final Vector3f sunDir = new Vector3f(0, 1, 0);
    public final Vector3f sunColor = new Vector3f();
    public final Vector3f skyColor = new Vector3f();
    public final Vector3f deepColor = new Vector3f();
    public final Vector3f insideSurf = new Vector3f();
    public final Vector3f insideDeep = new Vector3f();
    public final Vector3f toxicTint = new Vector3f(TOXIC_TINT);
    /** Toxicity tint strength, 0 .. 1, derived from the mist concentration at the camera. */
    public float toxic;
    /** Billow amplitude. */
    public float billow;

    /**
     * Recomputes every field for the frame, and must run before insideColor. At fog height 36 with
     * no rain, billow is 2.5 × depthScale.
     */
    public void compute(ClientLevel level, Vec3 cam, float pt, float depthScale) {
        // sy is 1 at time of day 0 (sun overhead) and -1 at 0.5.
        float angle = level.getTimeOfDay(pt) * Mth.TWO_PI;
        float sx = -Mth.sin(angle);
        float sy = Mth.cos(angle);

        // 0 below sy -0.1 and 1 above sy 0.25.
        float day = smoothstep(-0.1f, 0.25f, sy);
        float rain = level.getRainLevel(pt);
        float storm = level.getThunderLevel(pt);
        // Rain and thunder dim the light.
        float cover = 1 - rain * 0.55f - storm * 0.2f;

        if (sy > -0.05f) {
            // Sun up: warmer (less green and blue) the closer it is to the horizon.
            float o = 1 - smoothstep(0f, 0.45f, Math.max(sy, 0f));
            // Squaring makes the warmth fade faster as the sun climbs.
            o *= o;
            float gain = smoothstep(-0.05f, 0.10f, sy) * cover;
            sunDir.set(sx, sy, 0f);
            // At the horizon, o is 1 and the colour is (1, 0.70, 0.48) × 1.05 × gain.
            sunColor.set(1f, Mth.lerp(o, 1f, 0.70f), Mth.lerp(o, 1f, 0.48f)).mul(1.05f * gain);
        } else {
            // Night: a dim bluish moonlight from the opposite direction.
            sunDir.set(-sx, -sy, 0f);
            // Moon brightness is floored at 0.3 so dark moon phases still give some light.
            float gain = smoothstep(0.05f, 0.20f, -sy) * Math.max(level.getMoonBrightness(), 0.3f) * cover;
            sunColor.set(0.20f, 0.23f, 0.32f).mul(gain);
        }
        // Keep the light direction above a minimum elevation.
        sunDir.set(sunDir.x, Math.max(sunDir.y, 0.10f), sunDir.z).normalize();

        // Sky colour: mostly cloud colour with some sky colour, scaled by the albedo.
        Vec3 cloud = level.getCloudColor(pt);
        Vec3 horizon = level.getSkyColor(cam, pt);
        skyColor.set((float) (cloud.x * 0.7 + horizon.x * 0.3),
                     (float) (cloud.y * 0.7 + horizon.y * 0.3),
                     (float) (cloud.z * 0.7 + horizon.z * 0.3));
        skyColor.mul(ALBEDO).mul(0.95f);
        deepColor.set(0.040f, 0.046f, 0.056f).mul(0.6f + 0.4f * day);

        long seed = com.drararia.fog.MistFog.getMistSeed(level);
        float density = com.drararia.fog.MistFog.getConcentration(seed, BlockPos.containing(cam));
        // Toxicity starts above a concentration of 0.5 and is full at 2.0.
        toxic = Mth.clamp((density - 0.5f) / 1.5f, 0f, 1f);

        // 0.22 at night to 0.66 by day, cut by up to 15% in full rain.
        float gain = Mth.lerp(day, 0.22f, 0.66f) * Mth.lerp(rain, 1f, 0.85f);
        insideSurf.set(0.965f, 0.975f, 1f).mul(gain);
        insideDeep.set(0.965f, 0.975f, 1f).mul(Mth.lerp(day, 0.19f, 0.36f));
        // This must follow the toxic update above, which the tint reads.
        tint(insideSurf, 0.45f);
        tint(insideDeep, 0.60f);

        // Billow grows with the fog height and with rain.
        billow = (2.5f + (com.drararia.fog.MistFog.getFogHeight(level, pt) - MistFog.FOG_MIN_HEIGHT) * 0.7f + rain * 2f) * depthScale;
    }

    /** The inside colour at a depth below the crown, into {@code out}. */
    public Vector3f insideColor(float depth, Vector3f out) {
        // Depth 0 gives the surface colour, and depth 34 gives t of about 0.37. Negative depth
        // counts as 0.
        float t = (float) Math.exp(-Math.max(depth, 0f) / 34f);
        return out.set(insideDeep).lerp(insideSurf, t);
    }

    private void tint(Vector3f out, float amount) {
        Vector3f t = new Vector3f(out).mul(toxicTint);
        out.lerp(t, toxic * amount);
    }

    private static float smoothstep(float a, float b, float x) {
        // a and b must differ, or this divides by zero.
        float t = Mth.clamp((x - a) / (b - a), 0f, 1f);
        return t * t * (3 - 2 * t);
    }
}

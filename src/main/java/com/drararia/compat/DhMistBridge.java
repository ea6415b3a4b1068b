package com.drararia.compat;

import com.drararia.DraraRia;
import com.mojang.blaze3d.platform.GlStateManager;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.render.IDhApiRenderProxy;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBeforeRenderEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiCancelableEventParam;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;
import com.seibel.distanthorizons.api.objects.DhApiResult;
import com.seibel.distanthorizons.api.objects.math.DhApiMat4f;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * Per-frame bridge to Distant Horizons' <b>LOD depth buffer</b>.
 *
 * <p>With Distant Horizons the far terrain is only drawn by DH, so its true distance is
 * in DH's own depth texture. We capture the projection and model-view matrices DH hands
 * us at the {@code BEFORE_RENDER} event and compose them ({@code proj x modelView}), so
 * DH depth can be turned back into world positions.</p>
 *
 * <p>Everything is guarded: if its API shape changed, or the depth texture isn't
 * sampleable, {@link #view()} reports inactive and the mist stops at the vanilla
 * render distance.</p>
 */
public final class DhMistBridge {

    private DhMistBridge() {}

    /** Per-frame render state. */
    public static final class View {
        public boolean active;
        public int depthTexture;
        /** Inverse of (dhProjection x dhModelView): DH clip space back to world. */
        public final Matrix4f invViewProj = new Matrix4f();
        /** DH reach in blocks; caps the depth search range. */
        public float renderDistance;
        /** True if DH depth is reverse-z ("far" = smaller DH depth). */
        public boolean reverseZ;
        /** True for a {@code [0,1]} DH depth range; false for OpenGL {@code [-1,1]}. */
        public boolean zeroToOne;
    }

    /**
     * A single instance is reused every frame, so callers must not keep its fields across frames.
     */
    private static final View VIEW = new View();

    private static final Matrix4f PROJECTION = new Matrix4f();
    private static final Matrix4f MODEL_VIEW = new Matrix4f();
    /** Set at BEFORE_RENDER, consumed by {@link #view()}. */
    private static volatile boolean matricesThisFrame;

    /** Drop the bridge for good after the first fault. */
    private static boolean working = true;
    /**
     * Starts at -1 so that the first texture id DH reports (always > 0) is checked.
     */
    private static int checkedTexture = -1;
    private static boolean textureUsable;
    private static boolean rangeAsked;
    private static boolean rangeZeroToOne;

    static void init() {
        try {
            DhApi.events.bind(DhApiBeforeRenderEvent.class, new DhApiBeforeRenderEvent() {
                @Override
                public void beforeRender(DhApiCancelableEventParam<DhApiRenderParam> input) {
                    DhApiRenderParam p = input.value;
                    // If DH passes no matrices, the flag stays unset and view() reports inactive
                    // for this frame.
                    if (p == null || p.dhProjectionMatrix == null || p.dhModelViewMatrix == null) return;
                    toJoml(p.dhProjectionMatrix, PROJECTION);
                    toJoml(p.dhModelViewMatrix, MODEL_VIEW);
                    VIEW.renderDistance = reach(p.farClipPlane);
                    matricesThisFrame = true;
                }
            });
            DraraRia.LOGGER.info("Distant Horizons {} found: the mist reads its LOD depth",
                    DhApi.getModVersion());
        } catch (Throwable t) {
            disable("hook into", t);
        }
    }

    private static float reach(float farClip) {
        try {
            Integer chunks = DhApi.Delayed.configs != null
                    ? DhApi.Delayed.configs.graphics().chunkRenderDistance().getValue() : null;
            // DH's render distance in blocks plus a margin, widened by √2 to reach the corners;
            // the far clip plane when the setting can't be read.
            return chunks != null ? (chunks * 16 + 512) * 1.4142f : farClip;
        } catch (Throwable t) {
            return farClip;
        }
    }

    /** Query the bound depth buffer. Returns a valid (possibly inactive) view. */
    public static View view() {
        // Reset first so that every early return below reports inactive.
        VIEW.active = false;
        if (!working || !matricesThisFrame) return VIEW;
        // The flag is consumed here, so a second call in the same frame returns inactive until DH
        // renders again.
        matricesThisFrame = false;
        try {
            IDhApiRenderProxy proxy = DhApi.Delayed.renderProxy;
            if (proxy == null) return VIEW;
            DhApiResult<Integer> depth = proxy.getDhDepthTextureId();
            if (depth == null || !depth.success || depth.payload == null || depth.payload <= 0) return VIEW;
            int tex = depth.payload;

            // The GL probe binds textures, so it only runs when DH hands out a new texture id.
            if (tex != checkedTexture) {
                checkedTexture = tex;
                textureUsable = isTexture2D(tex);
                if (!textureUsable)
                    DraraRia.LOGGER.warn("Can't read the Distant Horizons depth texture {}; mist stops at render distance", tex);
            }
            if (!textureUsable) return VIEW;

            Matrix4f composite = new Matrix4f(PROJECTION).mul(MODEL_VIEW);
            // Reverse-z is detected by projecting a point 2 blocks ahead and a far point. If the
            // near depth is larger, far maps to smaller depth.
            float ndcNear = ndcZ(composite, 2.0f);
            // The far point sits at half the reach, but at least 64 blocks. For example, a reach
            // of 1448 gives 724.
            float ndcFar = ndcZ(composite, Math.max(VIEW.renderDistance * 0.5f, 64.0f));
            boolean reverse = ndcNear > ndcFar;
            boolean zeroToOne = zeroToOne(proxy);
            // Logs only on first activation or when the depth convention changes.
            if (VIEW.depthTexture == 0 || VIEW.reverseZ != reverse || VIEW.zeroToOne != zeroToOne) {
                DraraRia.LOGGER.info("Distant Horizons depth: {}, {}",
                        reverse ? "far is 0" : "far is 1", zeroToOne ? "as it is" : "window range");
            }
            VIEW.reverseZ = reverse;
            VIEW.zeroToOne = zeroToOne;
            VIEW.depthTexture = tex;
            composite.invert(VIEW.invViewProj);
            VIEW.active = true;
        } catch (Throwable t) {
            // Any fault disables the bridge for the rest of the session. working is never set back
            // to true.
            disable("read the depth from", t);
        }
        return VIEW;
    }

    /** Whether DH reports a {@code [0,1]} depth range; asked once, false if the API has no
     *  {@code getDepthRange}. */
    private static boolean zeroToOne(IDhApiRenderProxy proxy) {
        if (!rangeAsked) {
            rangeAsked = true;
            try {
                // The enum is compared by name, so no compile-time dependency on it is needed.
                rangeZeroToOne = "ZERO_TO_POS_ONE".equals(String.valueOf(
                        IDhApiRenderProxy.class.getMethod("getDepthRange").invoke(proxy)));
            } catch (ReflectiveOperationException noSignal) {
                rangeZeroToOne = false;
            }
        }
        return rangeZeroToOne;
    }

    /** DH-clip z/w for a point on forward axis {@code d} (camera space looks down -Z). */
    private static float ndcZ(Matrix4f composite, float d) {
        // Because w is 0 below, only the rotation part of this inverse affects the result.
        Matrix4f viewOnly = new Matrix4f(MODEL_VIEW).invert();
        Vector4f v = viewOnly.transform(new Vector4f(0f, 0f, -d, 0f)); // direction, w=0
        Vector4f clip = composite.transform(new Vector4f(v.x, v.y, v.z, 1f)); // point, w=1
        return clip.z / clip.w;
    }

    private static void disable(String what, Throwable t) {
        working = false;
        DraraRia.LOGGER.warn("Couldn't {} Distant Horizons; the mist will stop at the vanilla render distance", what, t);
    }

    private static void toJoml(DhApiMat4f src, Matrix4f dst) {
        // Passed column by column, the order JOML's set expects.
        dst.set(src.m00, src.m10, src.m20, src.m30,
                src.m01, src.m11, src.m21, src.m31,
                src.m02, src.m12, src.m22, src.m32,
                src.m03, src.m13, src.m23, src.m33);
    }

    /** True only if {@code texture} names a real GL_TEXTURE_2D we can bind and read. */
    private static boolean isTexture2D(int texture) {
        if (!GL11.glIsTexture(texture)) return false;
        // Pending errors are drained so that the check after the bind only sees errors caused by
        // it.
        while (GL11.glGetError() != 0) { /* drain */ }
        // Unit 7 is used for the probe. Afterwards texture 0 is left bound there, and unit 0 is
        // made active.
        GlStateManager._activeTexture(GL13.GL_TEXTURE7);
        GlStateManager._bindTexture(texture);
        boolean ok = GL11.glGetError() == 0
                && GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH) > 0;
        GlStateManager._bindTexture(0);
        GlStateManager._activeTexture(GL13.GL_TEXTURE0);
        while (GL11.glGetError() != 0) { /* clear; never throw */ }
        return ok;
    }
}

/*
 * Raymarches volumetric mist into a reduced-resolution offscreen framebuffer and composites it
 * over the main render target each frame. Drawing starts either from the AFTER_WEATHER level stage
 * when no shader pack is active, or from afterShaderPack when one is and mist over shaders is
 * enabled. Both paths call render, which checks the dimension, camera height, fluids and sight
 * effects, saves the bound framebuffer, and then calls draw. draw sizes the targets, draws tendril
 * bodies, copies depth, runs the march program into the low targets, runs the composite program
 * with blending into the main target, and finally draws tendril coronas. Programs, targets and a
 * failed flag are static state kept across frames; a resource reload deletes the programs on the
 * render thread and clears the flag, so the next frame loads them again.
 */
package com.drararia.client.mist;

import com.drararia.DraraRia;
import com.drararia.client.MistSightView;
import com.drararia.client.NiobiumAuraRenderer;
import com.drararia.client.limitless.LimitlessFx;
import com.drararia.compat.DhMistBridge;
import com.drararia.compat.DistantHorizonsCompat;
import com.drararia.compat.IrisCompat;
import com.drararia.config.DraraRiaConfig;
import com.drararia.entity.limitless.LimitlessArena;
import com.drararia.fog.MistFog;
import com.drararia.gravity.VeilPassages;
import com.drararia.worldgen.MistDepths;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

/**
 * Orchestrates the volumetric mist pass. After the world has been drawn (or after a shader
 * pack has drawn the frame), the mist is raymarched into reduced-resolution targets up to the
 * depth the scene hit, then composited back over the scene.
 */
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class MistVolumeRenderer {
    /**
     * Count of texture units whose samplers are taken off and restored around the pass; the march
     * binds units 0 to 5, so all six are covered.
     */
    private static final int UNITS = 6;

    /**
     * Null until ensurePrograms loads it and again after a reload deletes it; writes two outputs,
     * colour and distance, into the low framebuffer.
     */
    private static MistProgram march;
    private static MistProgram composite;
    /**
     * Set when shader loading fails or any exception escapes a frame; active and render then
     * return early. Only the reload listener clears it.
     */
    private static boolean failed;

    /**
     * Updated from the camera's x and z at the start of each frame, before draw reads its basin,
     * dry and passage textures.
     */
    private static final MistMaps MAPS = new MistMaps();
    /**
     * Filled by compute early in draw; its fields are read into march uniforms only after that
     * call.
     */
    private static final MistAtmosphere ATMOSPHERE = new MistAtmosphere();

    /** Shared omen uniform scratch — refilled each frame, never reallocated. */
    private static final float[] MARK_A = new float[LimitlessFx.MAX_OMENS * 4];
    /**
     * Four floats per omen: omen i occupies indices i*4 to i*4+3 in both arrays, and
     * LimitlessFx.marks fills them.
     */
    private static final float[] MARK_B = new float[LimitlessFx.MAX_OMENS * 4];
    /**
     * Uniform names are built once, for example "uOmenA[0]" and "uOmenA[1]", so the per-frame
     * loops index a ready string instead of concatenating one.
     */
    private static final String[] OMEN_A = names("uOmenA", LimitlessFx.MAX_OMENS);
    private static final String[] OMEN_B = names("uOmenB", LimitlessFx.MAX_OMENS);
    private static final String[] GLOW_A = names("uGlowA", LimitlessFx.MAX_GLOWS);
    private static final String[] GLOW_B = names("uGlowB", LimitlessFx.MAX_GLOWS);
    private static final String[] GLOW_C = names("uGlowC", LimitlessFx.MAX_GLOWS);

    /**
     * One slot per unit, written by takeOffSamplers and handed back by restoreSamplers in render's
     * finally block.
     */
    private static final int[] SAMPLERS = new int[UNITS];

    /**
     * Full-resolution copy of the main target's depth. It is created lazily, resized when the
     * window changes size, and sampled as uDepth by both programs.
     */
    private static TextureTarget depthCopy;
    /**
     * Zero means the low targets do not exist yet; ensureTargets relies on this to decide whether
     * to delete old objects.
     */
    private static int lowFbo;
    private static int lowColor;
    private static int lowDist;
    /**
     * Scaled size of the low targets, used as the march viewport and passed as uTarget and uLow.
     */
    private static int lowW;
    private static int lowH;

    private MistVolumeRenderer() {}

    /** Whether the volumetric mist is enabled and allowed under the current shader pack state. */
    public static boolean active() {
        // Checks only the flag and the config; the dimension, height and effect checks happen
        // later in render.
        return !failed && DraraRiaConfig.VOLUMETRIC_MIST.get()
                && (!IrisCompat.shaderPackActive() || DraraRiaConfig.MIST_OVER_SHADERS.get());
    }

    /**
     * Draws the mist after weather when no shader pack is active. Under a shader pack the
     * frame is shaded by {@link #afterShaderPack} instead.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once per stage, so every stage except AFTER_WEATHER is ignored here.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }
        if (IrisCompat.shaderPackActive()) {
            return;
        }
        render(event.getModelViewMatrix(), event.getProjectionMatrix(),
                event.getCamera(), event.getPartialTick().getGameTimeDeltaPartialTick(false));
    }

    /**
     * Shades a frame drawn by a shader pack, when mist over shaders is enabled.
     */
    public static void afterShaderPack(Camera camera,
                                       Matrix4f modelView, Matrix4f projection,
                                       float partialTick) {
        // Mirrors the shader-pack check in onRenderLevelStage, so at most one of the two entry
        // points draws in a frame.
        if (!IrisCompat.shaderPackActive() || !DraraRiaConfig.MIST_OVER_SHADERS.get()) {
            return;
        }
        render(modelView, projection, camera, partialTick);
    }

    @SubscribeEvent
    public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // Deletes both programs and the tendril shaders and clears failed, so the next render's
        // ensurePrograms loads them from the new resources. The low targets and the depth copy are
        // kept.
        event.registerReloadListener((ResourceManagerReloadListener) resources -> {
            // Deletion runs on the render thread — resource reload may not.
            RenderSystem.recordRenderCall(() -> {
                if (march != null) {
                    march.delete();
                    march = null;
                }
                if (composite != null) {
                    composite.delete();
                    composite = null;
                }
                TendrilPass.delete();
                // Clearing the flag also re-enables the pass after a runtime GL error, not only
                // after a shader load error.
                failed = false;
            });
        });
    }

    /**
     * Checks run cheapest first; every early return before the try block happens before any GL
     * state has been touched.
     */
    private static void render(Matrix4f modelView, Matrix4f projection,
                               Camera camera, float partialTick) {
        if (failed || !DraraRiaConfig.VOLUMETRIC_MIST.get()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Only the overworld has mist; with no level loaded nothing is drawn.
        if (level == null || level.dimension() != Level.OVERWORLD) {
            return;
        }
        Vec3 cam = camera.getPosition();
        // No mist pass high above the world.
        if (cam.y > 684.0) {
            return;
        }
        // Inside lava, powder snow or any fluid, the engine's own fog governs.
        FogType fogType = camera.getFluidInCamera();
        if (fogType == FogType.LAVA
                || fogType == FogType.POWDER_SNOW
                || !level.getFluidState(camera.getBlockPosition()).isEmpty()) {
            return;
        }
        // Blindness and darkness limit sight; the mist must not be composited over their fog.
        if (mc.player != null && (mc.player.hasEffect(MobEffects.BLINDNESS)
                || mc.player.hasEffect(MobEffects.DARKNESS))) {
            return;
        }

        // Save what we disturb.
        int[] prevFbo = new int[1];
        // The binding is read before the try block so the finally block can restore it, even after
        // the early returns inside the try.
        GL11.glGetIntegerv(GL30.GL_FRAMEBUFFER_BINDING, prevFbo);
        try {
            // Samplers are taken off before anything is bound. The finally block restores them on
            // every exit, including the returns just below.
            MistGl.takeOffSamplers(SAMPLERS);
            if (!ensurePrograms(mc)) {
                return;
            }
            int noise = MistNoise.texture();
            // A zero id means the noise texture is not available. The frame is skipped without
            // setting failed, so later frames try again.
            if (noise == 0) {
                return;
            }
            MAPS.update(level, cam.x, cam.z);
            draw(mc, level, camera, cam, modelView, projection, partialTick, noise);
        } catch (Exception e) {
            // Any exception disables the pass, not just GL ones. Later frames return at the first
            // check until a resource reload.
            failed = true;
            DraraRia.LOGGER.error("Volumetric mist disabled for this session (GL error)", e);
        } finally {
            // Restores state in a fixed order: tendril state, engine GL state for all UNITS units,
            // samplers, the saved draw framebuffer, then the full-size viewport that the march
            // replaced with the low size.
            TendrilPass.forget();
            MistGl.restoreMinecraftState(UNITS);
            MistGl.restoreSamplers(SAMPLERS);
            GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, prevFbo[0]);
            RenderTarget main = mc.getMainRenderTarget();
            GlStateManager._viewport(0, 0, main.width, main.height);
        }
    }

    /**
     * Reuses the programs when both exist. If march loads but composite throws, march stays
     * assigned, but failed blocks rendering until a reload deletes it.
     */
    private static boolean ensurePrograms(Minecraft mc) {
        if (march != null && composite != null) {
            return true;
        }
        try {
            // The march declares two outputs and the composite one; the two march outputs match
            // the two attachments of lowFbo.
            march = MistProgram.load(mc.getResourceManager(),
                    "fullscreen.vsh", "march.fsh", "fragColor", "fragDist");
            composite = MistProgram.load(mc.getResourceManager(),
                    "fullscreen.vsh", "composite.fsh", "fragColor");
            TendrilPass.load(mc.getResourceManager());
            return true;
        } catch (Exception e) {
            failed = true;
            DraraRia.LOGGER.error("Volumetric mist shaders failed to load; falling back to plain fog", e);
            return false;
        }
    }

    private static void draw(Minecraft mc, ClientLevel level, Camera camera,
                             Vec3 cam, Matrix4f modelView,
                             Matrix4f projection, float partialTick, int noise) {
        RenderTarget main = mc.getMainRenderTarget();
        DraraRiaConfig.MistQuality quality = DraraRiaConfig.MIST_QUALITY.get();
        // Low targets follow the quality scale; for example 1920x1080 at scale 0.5 gives 960x540.
        ensureTargets(main.width, main.height, quality.scale);

        if (depthCopy == null) {
            // Created with a depth buffer at full size, because the composite samples it at full
            // resolution.
            depthCopy = new TextureTarget(main.width, main.height, true, Minecraft.ON_OSX);
        } else if (depthCopy.width != main.width || depthCopy.height != main.height) {
            depthCopy.resize(main.width, main.height, Minecraft.ON_OSX);
        }
        // Keep the depth copy's stencil in step with the main target's.
        if (main.isStencilEnabled() && !depthCopy.isStencilEnabled()) {
            depthCopy.enableStencil();
        }

        // projection times modelView; its inverse lets the shaders rebuild positions from depth
        // values.
        Matrix4f viewProj = new Matrix4f(projection).mul(modelView);

        // Tendril bodies are drawn before the depth copy, so they occlude the mist.
        TendrilPass.bodies(main, viewProj, cam,
                (float) mod((level.getGameTime() + partialTick) / 20.0D, 1000.0));

        // The copy is taken after the tendril bodies are drawn, so their depth ends the march
        // early.
        depthCopy.copyDepthFrom(main);
        Matrix4f invViewProj = new Matrix4f(viewProj).invert();

        ATMOSPHERE.compute(level, cam, partialTick, DraraRiaConfig.MIST_BILLOWS.get().floatValue());

        // Decides whether the sigmas and march distance come from the visible range or from the
        // fixed outside values.
        boolean inside = MistFog.isInMist(level, cam.x, cam.y, cam.z);
        float insideFar = 0.0F;
        float bandSigma = 0.16F;
        float bodySigma = 0.9F;
        if (inside) {
            // Inside the mist, density follows the visible range; passage zones use a fixed one.
            insideFar = VeilPassages.isInPassage(level, cam.x, cam.y, cam.z)
                    ? MistFogEvents.PASSAGE_FOG_FAR
                    : MistSightView.fogRange(camera)[1];
            // The floor of 4 caps the sigma at 2.2/4 = 0.55; with a range of 22 the sigma is 0.1.
            insideFar = Math.max(insideFar, 4.0F);
            bandSigma = 2.2F / insideFar;
            bodySigma = bandSigma;
        }
        // Left unwrapped here; each use below wraps its own product so large times stay small as
        // floats.
        double seconds = (level.getGameTime() + partialTick) / 20.0D;
        float renderDistance = mc.gameRenderer.getRenderDistance();

        // Inside the mist or a veil, the mod's own fog replaces the engine's fog values.
        float[] fogColor = RenderSystem.getShaderFogColor();
        float fogStart = RenderSystem.getShaderFogStart();
        float fogEnd = RenderSystem.getShaderFogEnd();
        if (inside || MistFogEvents.cameraInVeil(camera)) {
            // The returned array is read as red, green, blue, fog start, fog end.
            float[] own = MistFogEvents.fogAt(level, camera, partialTick);
            fogColor = new float[]{own[0], own[1], own[2], 1.0F};
            fogStart = own[3];
            fogEnd = own[4];
        }

        // March into the reduced-resolution targets.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, lowFbo);
        GlStateManager._viewport(0, 0, lowW, lowH);
        // Blending is off, so the march overwrites every low pixel. Depth testing and writing are
        // off because the pass is a fullscreen draw.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.colorMask(true, true, true, true);

        MistProgram p = march;
        p.use();
        // Units: 0 holds 3D noise, 1 the 2D basin, 2 the 3D dry map, 3 the depth copy; each
        // integer uniform below names the matching unit.
        MistGl.bind3D(0, noise);
        MistGl.bind2D(1, MAPS.basinTexture());
        MistGl.bind3D(2, MAPS.dryTexture());
        MistGl.bind2D(3, depthCopy.getDepthTextureId());
        p.set("uNoise", 0);
        p.set("uBasin", 1);
        p.set("uDry", 2);
        p.set("uDepth", 3);
        p.set("uInvViewProj", invViewProj);
        p.set("uTarget", lowW, lowH);
        p.set("uMaxSteps", quality.steps);
        // Inside the mist the march only needs to reach a little past the visible range.
        p.set("uMarchDist", inside
                ? Math.min(quality.marchDistance, insideFar * 1.10F + 2.0F)
                : quality.marchDistance);
        p.set("uInsideFar", insideFar);
        p.set("uInsideSurf", ATMOSPHERE.insideSurf);
        p.set("uInsideDeep", ATMOSPHERE.insideDeep);
        // The bridge is queried only when Distant Horizons is loaded; its depth is used only if
        // the view reports itself active.
        DhMistBridge.View dh = DistantHorizonsCompat.LOADED ? DhMistBridge.view() : null;
        boolean dhActive = dh != null && dh.active;
        // With Distant Horizons active, the far plane is the larger of its distance and the
        // vanilla render distance.
        p.set("uFarPlane", dhActive ? Math.max(dh.renderDistance, renderDistance) : renderDistance);
        bindDh(p, dh, dhActive);
        p.set("uInside", inside ? 1 : 0);
        // Camera coordinates are wrapped to each texture's tile size.
        p.set("uCamNoise", (float) mod(cam.x, 768.0),
                (float) mod(cam.y, 768.0), (float) mod(cam.z, 768.0));
        p.set("uCamFar", (float) mod(cam.x, 49152.0),
                (float) mod(cam.z, 49152.0));
        p.set("uCamBasin", (float) mod(cam.x, MistMaps.BASIN_SIZE),
                (float) mod(cam.z, MistMaps.BASIN_SIZE));
        p.set("uCamDry", (float) mod(cam.x, MistMaps.DRY_SIZE),
                (float) mod(cam.z, MistMaps.DRY_SIZE));
        p.set("uCamY", (float) cam.y);
        p.set("uMinY", (float) MistFog.mistFloor(level));
        p.set("uSurface", (float) MistFog.SURFACE);
        p.set("uDenseTop", (float) MistFog.DENSE_TOP);
        p.set("uBillow", ATMOSPHERE.billow);
        // Each axis drifts at its own speed and wraps at 768; at 1000 s the x offset is 450.
        p.set("uWind", (float) mod(seconds * 0.45D, 768.0),
                (float) mod(seconds * 0.04D, 768.0),
                (float) mod(seconds * 0.25D, 768.0));
        p.set("uBasinReach", 240.64F);
        p.set("uDryReach", 56.32F);
        p.set("uBandSigma", bandSigma);
        p.set("uBodySigma", bodySigma);
        p.set("uBillowSigma", 0.32F);
        p.set("uLightAbsorb", 0.85F);
        // The Veil: the deep mist band, its glow and its drift.
        boolean deep = MistDepths.isDeep(level);
        p.set("uVeil", deep ? 1 : 0);
        p.set("uVeilGlow", deep ? 1.0F : 0.0F);
        p.set("uVeilTop", (float) MistDepths.VEIL_TOP);
        p.set("uVeilBottom", (float) MistDepths.VEIL_BOTTOM);
        p.set("uVeilDrift", (float) mod(seconds * 0.35D, 768.0),
                (float) mod(seconds * 0.12D, 768.0),
                (float) mod(-seconds * 0.22D, 768.0));
        p.set("uTime", (float) mod(seconds, 1000.0D));
        p.set("uCosmicSky", deep ? 1 : 0);
        // The Limitless: the arena column and the loom.
        Vec3 arenaAt = LimitlessFx.arenaAt();
        float arena = LimitlessFx.arena(partialTick);
        p.set("uLoom", deep ? LimitlessFx.loom(partialTick) : 0.0F);
        // Packs the arena centre's x and z offset from the camera, the arena radius, and the
        // strength from LimitlessFx.arena.
        p.set("uArena", (float) (arenaAt.x - cam.x), (float) (arenaAt.z - cam.z), (float) LimitlessArena.RADIUS, arena);
        // Passage zones are only marched in the deep, below y 100.
        boolean passages = deep && MAPS.hasPassages() && cam.y < 100.0D;
        // The passage texture and unit are bound every frame; when passages are off, only
        // uPassageReach drops to zero.
        MistGl.bind2D(5, MAPS.passageTexture());
        p.set("uPassage", 5);
        p.set("uCamPassage", (float) mod(cam.x, MistMaps.PASSAGE_SIZE),
                (float) mod(cam.z, MistMaps.PASSAGE_SIZE));
        p.set("uPassageReach", passages ? 235.52F : 0.0F);
        p.set("uPassFlow", (float) mod(seconds * 2.6D, 768.0));
        // Replaces the uMarchDist set earlier: a range of 20 gives 46 here instead of 24, still
        // capped by the quality's distance.
        if (passages && inside) {
            // Inside the mist among passages, the march reaches further past the visible range.
            p.set("uMarchDist", Math.min(quality.marchDistance, insideFar + 26.0F));
        }

        // Up to eight niobium auras, relative to the camera.
        List<NiobiumAuraRenderer.Aura> auras = NiobiumAuraRenderer.currentAuras();
        // Auras past the eighth are dropped. Each position is the block centre (+0.5) relative to
        // the camera, with the range in the fourth component.
        int count = Math.min(auras.size(), 8);
        for (int i = 0; i < count; i++) {
            NiobiumAuraRenderer.Aura a = auras.get(i);
            p.set("uAuras[" + i + "]",
                    (float) (a.pos().getX() + 0.5 - cam.x),
                    (float) (a.pos().getY() + 0.5 - cam.y),
                    (float) (a.pos().getZ() + 0.5 - cam.z), a.range());
        }
        p.set("uAuraCount", count);
        p.set("uSunDir", ATMOSPHERE.sunDir);
        p.set("uSunColor", ATMOSPHERE.sunColor);
        p.set("uSkyColor", ATMOSPHERE.skyColor);
        p.set("uDeepColor", ATMOSPHERE.deepColor);
        p.set("uToxicTint", ATMOSPHERE.toxicTint);
        p.set("uToxic", ATMOSPHERE.toxic);
        p.set("uFogColor", fogColor[0], fogColor[1], fogColor[2]);
        p.set("uFogStart", fogStart);
        p.set("uFogEnd", fogEnd);
        p.set("uFogShape", RenderSystem.getShaderFogShape() == FogShape.CYLINDER ? 1 : 0);

        MistGl.drawFullscreen();

        // Composite back over the scene.
        main.bindWrite(false);
        GlStateManager._viewport(0, 0, main.width, main.height);
        RenderSystem.enableBlend();
        // Premultiplied over-blend: colour becomes src + dst*(1 - srcAlpha), while the scene's
        // alpha stays unchanged (ZERO, ONE).
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.ONE);

        p = composite;
        p.use();
        // Clears the 3D textures the march left on units 0 and 2, since the composite reuses those
        // units for 2D textures.
        MistGl.bind3D(0, 0);
        MistGl.bind3D(2, 0);
        MistGl.bind2D(0, lowColor);
        MistGl.bind2D(1, lowDist);
        MistGl.bind2D(2, depthCopy.getDepthTextureId());
        p.set("uMist", 0);
        p.set("uMistDist", 1);
        p.set("uDepth", 2);
        p.set("uInvViewProj", invViewProj);
        p.set("uFull", main.width, main.height);
        p.set("uLow", lowW, lowH);
        // Binds the same Distant Horizons depth on unit 4 and the same flags as the march did.
        bindDh(p, dh, dhActive);
        p.set("uCamY", (float) cam.y);
        p.set("uVeil", deep ? 1 : 0);
        p.set("uVeilTop", (float) MistDepths.VEIL_TOP);
        p.set("uVeilBottom", (float) MistDepths.VEIL_BOTTOM);
        p.set("uTime", (float) mod(seconds, 1000.0D));
        p.set("uCamStars", (float) mod(cam.x, 768.0D), (float) mod(cam.y, 768.0D),
                (float) mod(cam.z, 768.0D));
        // m11 of a perspective matrix is 1/tan(fov/2), so this is about the angle one pixel
        // covers; with m11 = 1 and 1080 rows it gives about 0.00185.
        p.set("uPixelAngle", 2.0F / (Math.abs(projection.m11()) * main.height));
        p.set("uArena", (float) (arenaAt.x - cam.x), (float) (arenaAt.z - cam.z), (float) LimitlessArena.RADIUS, arena);
        // Omen marks, drawn only in the deep.
        int marks = deep ? LimitlessFx.marks(cam, partialTick, MARK_A, MARK_B) : 0;
        p.set("uOmenCount", marks);
        for (int i = 0; i < marks; i++) {
            p.set(OMEN_A[i], MARK_A[i * 4], MARK_A[i * 4 + 1], MARK_A[i * 4 + 2], MARK_A[i * 4 + 3]);
            p.set(OMEN_B[i], MARK_B[i * 4], MARK_B[i * 4 + 1], MARK_B[i * 4 + 2], MARK_B[i * 4 + 3]);
        }
        List<LimitlessFx.Glow> glows = deep
                ? LimitlessFx.glows(level, partialTick)
                : List.of();
        // Capped at MAX_GLOWS, the length of the GLOW name arrays.
        int beams = Math.min(glows.size(), LimitlessFx.MAX_GLOWS);
        p.set("uGlowCount", beams);
        for (int i = 0; i < beams; i++) {
            LimitlessFx.Glow g = glows.get(i);
            p.set(GLOW_A[i], (float) (g.from().x - cam.x), (float) (g.from().y - cam.y),
                    (float) (g.from().z - cam.z), g.radius());
            p.set(GLOW_B[i], (float) (g.to().x - cam.x), (float) (g.to().y - cam.y),
                    (float) (g.to().z - cam.z), g.strength());
            // Unpacks 0xRRGGBB into 0–1 channels; 0xFF8000 gives 1.0, 0.502, 0.0.
            p.set(GLOW_C[i], ((g.color() >> 16) & 0xFF) / 255.0F,
                    ((g.color() >> 8) & 0xFF) / 255.0F, (g.color() & 0xFF) / 255.0F);
        }
        MistGl.drawFullscreen();

        // Tendril coronas over the composited mist.
        TendrilPass.corona(main, viewProj, cam,
                (float) mod(seconds, 1000.0D));
    }

    /**
     * Binds the Distant Horizons depth to unit 4, or texture 0 when inactive. The matrix, depth
     * convention and far uniforms are set only when active, with the far distance floored at 256.
     */
    private static void bindDh(MistProgram p, DhMistBridge.View dh, boolean active) {
        MistGl.bind2D(4, active ? dh.depthTexture : 0);
        p.set("uDhDepth", 4);
        p.set("uDhActive", active ? 1 : 0);
        if (active) {
            p.set("uDhReverseZ", dh.reverseZ ? 1 : 0);
            p.set("uDhZeroToOne", dh.zeroToOne ? 1 : 0);
            p.set("uDhInvViewProj", dh.invViewProj);
            p.set("uDhFar", Math.max(dh.renderDistance, 256.0F));
        }
    }

    /**
     * Rebuilds only when the scaled size changes. Sizes round and never drop below 1; a 1-pixel
     * width at scale 0.25 rounds to 0 and becomes 1.
     */
    private static void ensureTargets(int width, int height, float scale) {
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        if (lowFbo != 0 && w == lowW && h == lowH) {
            return;
        }
        if (lowFbo != 0) {
            GlStateManager._glDeleteFramebuffers(lowFbo);
            GlStateManager._deleteTexture(lowColor);
            GlStateManager._deleteTexture(lowDist);
        }
        lowW = w;
        lowH = h;
        // The colour target is half-float; the distance target is full 32-bit float. Both use
        // nearest filtering and edge clamping.
        lowColor = MistGl.texture2D(GL30.GL_RGBA16F, GL11.GL_RGBA, GL11.GL_FLOAT, w, h,
                GL11.GL_NEAREST, GL11.GL_NEAREST, GL12.GL_CLAMP_TO_EDGE, null);
        lowDist = MistGl.texture2D(GL30.GL_RGBA32F, GL11.GL_RGBA, GL11.GL_FLOAT, w, h,
                GL11.GL_NEAREST, GL11.GL_NEAREST, GL12.GL_CLAMP_TO_EDGE, null);
        // The attachments are passed in the same order as the march outputs fragColor and
        // fragDist.
        lowFbo = MistGl.framebuffer(lowColor, lowDist);
    }

    /**
     * For example, names("uGlowA", 2) returns "uGlowA[0]" and "uGlowA[1]".
     */
    private static String[] names(String array, int n) {
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            names[i] = array + "[" + i + "]";
        }
        return names;
    }

    /** Non-negative remainder of {@code v} modulo {@code m}. */
    private static double mod(double v, double m) {
        // Java's % keeps the dividend's sign: mod(-10, 768) gives -10, which is shifted to 758.
        double r = v % m;
        return r < 0.0 ? r + m : r;
    }
}

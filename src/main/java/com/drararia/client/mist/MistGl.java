package com.drararia.client.mist;

import com.drararia.mixin.ShaderInstanceAccessor;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

/**
 * Small raw-GL helpers for the fog passes. Texture creation leaves binding 0 so each use
 * binds explicitly by unit, and framebuffer setup asserts completeness.
 * {@link #restoreMinecraftState} hands control back to Minecraft's renderer after a pass.
 */
final class MistGl {

    /** {@code GL_TEXTURE_3D}. */
    static final int TEXTURE_3D = GL12.GL_TEXTURE_3D;

    private MistGl() {}

    /** Creates and uploads a 2D texture with the given filters and wrap mode. */
    static int texture2D(int internalFormat, int format, int type, int width, int height, int minFilter,
                         int magFilter, int wrap, ByteBuffer data) {
        int tex = GlStateManager._genTexture();
        GlStateManager._activeTexture(GL13.GL_TEXTURE0);
        // Binds on unit 0 so the upload never disturbs a texture bound on another unit. Unit 0 is
        // left with binding 0 afterwards.
        GlStateManager._bindTexture(tex);
        // data must hold width * height texels in the given format under the current unpack state.
        // Callers pass zeroed buffers to start from a blank image.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, data);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, minFilter);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, magFilter);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, wrap);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, wrap);
        GlStateManager._bindTexture(0);
        return tex;
    }

    /** Creates and uploads a 3D texture; linear or nearest filtering, wrap configurable. */
    static int texture3D(int internalFormat, int format, int width, int height, int depth,
                         boolean linear, int wrapST, int wrapR, ByteBuffer data) {
        // GlStateManager's bind helpers target GL_TEXTURE_2D, so the 3D target is bound with raw
        // GL and never enters its cache.
        int tex = GL11.glGenTextures();
        GlStateManager._activeTexture(GL13.GL_TEXTURE0);
        GL11.glBindTexture(TEXTURE_3D, tex);
        GL12.glTexImage3D(TEXTURE_3D, 0, internalFormat, width, height, depth, 0, format, GL11.GL_UNSIGNED_BYTE, data);
        int filter = linear ? GL11.GL_LINEAR : GL11.GL_NEAREST;
        GL11.glTexParameteri(TEXTURE_3D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(TEXTURE_3D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL11.glTexParameteri(TEXTURE_3D, GL11.GL_TEXTURE_WRAP_S, wrapST);
        GL11.glTexParameteri(TEXTURE_3D, GL11.GL_TEXTURE_WRAP_T, wrapST);
        GL11.glTexParameteri(TEXTURE_3D, GL12.GL_TEXTURE_WRAP_R, wrapR);
        GL11.glBindTexture(TEXTURE_3D, 0);
        return tex;
    }

    /** Creates a framebuffer writing to the given texture attachments (one MRT slot each). */
    static int framebuffer(int... colorTextures) {
        int fbo = GlStateManager.glGenFramebuffers();
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);
        // Draw buffer i maps fragment output location i to attachment i, so shader outputs follow
        // the argument order.
        int[] buffers = new int[colorTextures.length];
        for (int i = 0; i < colorTextures.length; i++) {
            GlStateManager._glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0 + i,
                GL11.GL_TEXTURE_2D, colorTextures[i], 0);
            buffers[i] = GL30.GL_COLOR_ATTACHMENT0 + i;
        }
        GL20.glDrawBuffers(buffers);
        // With no textures, the framebuffer has no attachment and fails this check.
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("Mist framebuffer incomplete: 0x" + Integer.toHexString(status));
        }
        // The new framebuffer is left bound, both on return and when the check throws.
        return fbo;
    }

    static void bind2D(int unit, int texture) {
        GlStateManager._activeTexture(GL13.GL_TEXTURE0 + unit);
        GlStateManager._bindTexture(texture);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture); // the cached bind can skip the real one
    }

    static void bind3D(int unit, int texture) {
        GlStateManager._activeTexture(GL13.GL_TEXTURE0 + unit);
        // Only the raw GL binding changes. GlStateManager's cache is not told about 3D binds.
        GL11.glBindTexture(TEXTURE_3D, texture);
    }

    private static int emptyVao;

    /** Draws the covering full-screen triangle with whatever program/target is bound. */
    static void drawFullscreen() {
        // Core profiles refuse draws with no VAO bound, so an empty one is made once and reused.
        // With no attributes, the vertex shader has to build the three corners from gl_VertexID.
        if (emptyVao == 0) emptyVao = GlStateManager._glGenVertexArrays();
        GlStateManager._glBindVertexArray(emptyVao);
        GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
    }

    /**
     * Snapshot of the sampler objects bound to our texture units. A bound sampler object
     * overrides the texture's own filter and wrap parameters, so unbind for the passes
     * and restore from the snapshot afterwards.
     */
    static void takeOffSamplers(int[] left) {
        if (!GL.getCapabilities().OpenGL33) return; // core since GL 3.3; below that none can be bound
        for (int i = 0; i < left.length; i++) {
            GlStateManager._activeTexture(GL13.GL_TEXTURE0 + i);
            // The sampler binding is per unit, so the unit is made active before the query. Unit
            // left.length - 1 stays active afterwards.
            left[i] = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);
            if (left[i] != 0) GL33.glBindSampler(i, 0);
        }
    }

    /**
     * Only entries that held a sampler are rebound. Clearing each entry makes a second call do
     * nothing, as does an early return above with an all-zero array.
     */
    static void restoreSamplers(int[] left) {
        for (int i = 0; i < left.length; i++) {
            if (left[i] != 0) {
                GL33.glBindSampler(i, left[i]);
                left[i] = 0;
            }
        }
    }

    /**
     * Pixel-unpack state for the texture uploads: no unpack buffer, tight rows, no skips,
     * no alignment padding, no image height.
     */
    static void unpackTight() {
        // With a pixel-unpack buffer bound, the ByteBuffer address would be read as an offset into
        // that buffer.
        GL15.glBindBuffer(GL21.GL_PIXEL_UNPACK_BUFFER, 0);
        GlStateManager._pixelStore(GL11.GL_UNPACK_ROW_LENGTH, 0);
        GlStateManager._pixelStore(GL11.GL_UNPACK_SKIP_ROWS, 0);
        GlStateManager._pixelStore(GL11.GL_UNPACK_SKIP_PIXELS, 0);
        // Alignment 1 lets rows of any byte width sit back to back, so buffers can be sized width
        // * height * components exactly.
        GlStateManager._pixelStore(GL11.GL_UNPACK_ALIGNMENT, 1);
        GL11.glPixelStorei(GL12.GL_UNPACK_SKIP_IMAGES, 0);
        GL11.glPixelStorei(GL12.GL_UNPACK_IMAGE_HEIGHT, 0);
    }

    /** Restores the default unpack alignment after a tight upload. */
    static void unpackDefault() {
        // The other unpack values set there are already the GL defaults. The unpack buffer stays
        // unbound.
        GlStateManager._pixelStore(GL11.GL_UNPACK_ALIGNMENT, 4);
    }

    /**
     * Hands the context back to Minecraft: the shader cache (our draws bypassed it, so
     * Minecraft's cached program id and applied shader are invalidated to force a rebind),
     * the textures we bound, the VAO and buffer cache, plus every blend/mask/depth
     * setting we changed.
     */
    static void restoreMinecraftState(int unitsUsed) {
        // Covers units 0 to unitsUsed - 1, clearing both the 3D and the 2D binding on each.
        for (int i = 0; i < unitsUsed; i++) {
            GlStateManager._activeTexture(GL13.GL_TEXTURE0 + i);
            GL11.glBindTexture(TEXTURE_3D, 0); // GL state, not the wrapper cache
            GlStateManager._bindTexture(0);
        }
        GlStateManager._activeTexture(GL13.GL_TEXTURE0);
        GlStateManager._glBindVertexArray(0);
        BufferUploader.invalidate(); // drop Minecraft's cached buffer binding
        // Program 0 goes in first so the GL binding matches the invalidated cache below.
        GlStateManager._glUseProgram(0);
        ShaderInstanceAccessor.drararia$setLastProgramId(-1); // force rebind on next shader use
        ShaderInstanceAccessor.drararia$setLastAppliedShader(null); // same, for the whole-shader applier
        // These are fixed values, not a saved snapshot. Whatever was set before the pass is
        // replaced with them: depth clear 1.0, LEQUAL test, culling on.
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.colorMask(true, true, true, true);
        RenderSystem.depthMask(true);
        RenderSystem.clearDepth(1.0);
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.enableCull();
    }
}

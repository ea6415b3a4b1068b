// Stand-in for Minecraft's RenderSystem (only what this mod calls).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.shaders.FogShape;

// GL state changes are not simulated; the fog values are kept so they read back.
public final class RenderSystem {
    private static float shaderFogStart;
    private static float shaderFogEnd = 1.0F;
    private static FogShape shaderFogShape = FogShape.SPHERE;
    private static final float[] SHADER_FOG_COLOR = {0.0F, 0.0F, 0.0F, 0.0F};

    private RenderSystem() {
    }

    /**
     * Runs the call at once on the calling thread, rather than queuing it for the render thread as
     * Minecraft does.
     */
    public static void recordRenderCall(Runnable call) {
        call.run();
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
    }

    public static void blendFuncSeparate(com.mojang.blaze3d.platform.GlStateManager.SourceFactor srcRgb,
                                         com.mojang.blaze3d.platform.GlStateManager.DestFactor dstRgb,
                                         com.mojang.blaze3d.platform.GlStateManager.SourceFactor srcAlpha,
                                         com.mojang.blaze3d.platform.GlStateManager.DestFactor dstAlpha) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthFunc(int func) {
    }

    public static void depthMask(boolean flag) {
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public static void clearDepth(double depth) {
    }

    /**
     * The colour is discarded, where Minecraft stores it for shaders to read.
     */
    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }

    public static float getShaderFogEnd() {
        return shaderFogEnd;
    }

    public static float[] getShaderFogColor() {
        return SHADER_FOG_COLOR;
    }

    public static FogShape getShaderFogShape() {
        return shaderFogShape;
    }
}

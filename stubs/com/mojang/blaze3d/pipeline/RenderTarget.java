// Stand-in for Minecraft's RenderTarget (only what this mod calls).
package com.mojang.blaze3d.pipeline;

// Keeps its size and flags; holds no GL objects, so the depth texture id stays 0.
public abstract class RenderTarget {
    public int width;
    public int height;
    private boolean stencilEnabled;

    protected RenderTarget(boolean useDepth) {
    }

    public void resize(int width, int height, boolean clearError) {
        this.width = width;
        this.height = height;
    }

    public void copyDepthFrom(RenderTarget other) {
    }

    public void bindWrite(boolean setViewport) {
    }

    public int getDepthTextureId() {
        return 0;
    }

    public void enableStencil() {
        stencilEnabled = true;
    }

    public boolean isStencilEnabled() {
        return stencilEnabled;
    }
}

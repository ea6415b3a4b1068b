// Stand-in for Minecraft's GlStateManager (only what this mod calls).
package com.mojang.blaze3d.platform;

// No GL context exists here: the wrappers change nothing and hand out no GL objects.
public final class GlStateManager {
    private GlStateManager() {
    }

    public static void _activeTexture(int texture) {
    }

    public static void _bindTexture(int texture) {
    }

    /**
     * Always returns 0, unlike Minecraft, which returns a fresh texture name from glGenTextures,
     * so every texture made through this stub gets the same id.
     */
    public static int _genTexture() {
        return 0;
    }

    public static void _deleteTexture(int texture) {
    }

    public static void _texParameter(int target, int name, int param) {
    }

    public static void _pixelStore(int name, int param) {
    }

    public static void _viewport(int x, int y, int width, int height) {
    }

    public static void _glUseProgram(int program) {
    }

    public static int _glGenVertexArrays() {
        return 0;
    }

    public static void _glBindVertexArray(int array) {
    }

    public static int _glGenBuffers() {
        return 0;
    }

    public static void _glBindBuffer(int target, int buffer) {
    }

    public static int glGenFramebuffers() {
        return 0;
    }

    public static void _glBindFramebuffer(int target, int framebuffer) {
    }

    public static void _glDeleteFramebuffers(int framebuffer) {
    }

    public static void _glFramebufferTexture2D(int target, int attachment, int texTarget, int texture, int level) {
    }

    public enum SourceFactor {
        ONE,
        ZERO
    }

    public enum DestFactor {
        ONE,
        ONE_MINUS_SRC_ALPHA
    }
}

// Stand-in for Minecraft's VertexBuffer (only what this mod calls).
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

public class VertexBuffer implements AutoCloseable {
    public VertexBuffer(Usage usage) {
    }

    public void bind() {
    }

    public void upload(MeshData meshData) {
        meshData.close();
    }

    public static void unbind() {
    }

    /**
     * Draws nothing, where Minecraft renders the uploaded mesh with the shader.
     */
    public void drawWithShader(Matrix4f modelViewMatrix, Matrix4f projectionMatrix, ShaderInstance shader) {
    }

    @Override
    public void close() {
    }

    public enum Usage {
        STATIC
    }
}

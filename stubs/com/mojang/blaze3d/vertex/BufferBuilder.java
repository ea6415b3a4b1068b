// Stand-in for Minecraft's BufferBuilder (only what this mod calls).
package com.mojang.blaze3d.vertex;

// Vertices are counted, not stored: nothing draws them here.
public class BufferBuilder implements VertexConsumer {
    private int vertices;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    public MeshData buildOrThrow() {
        if (vertices == 0) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return new MeshData();
    }
}

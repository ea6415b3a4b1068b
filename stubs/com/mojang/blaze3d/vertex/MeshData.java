// Stand-in for Minecraft's MeshData (only what this mod calls).
package com.mojang.blaze3d.vertex;

public class MeshData implements AutoCloseable {
    @Override
    public void close() {
    }
}

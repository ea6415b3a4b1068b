// Stand-in for Minecraft's BufferUploader (only what this mod calls).
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void invalidate() {
    }
}

// Stand-in for Minecraft's EntityRenderDispatcher (only what this mod calls).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Camera camera;
    private final Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }
}

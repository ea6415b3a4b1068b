// Stand-in for Minecraft's Frustum (only what this mod calls).
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

// A real view frustum from the camera's matrices.
public class Frustum {
    private final FrustumIntersection intersection;

    public Frustum(Matrix4f frustum, Matrix4f projection) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(frustum));
    }

    public boolean isVisible(AABB box) {
        return intersection.testAab((float) box.minX, (float) box.minY, (float) box.minZ,
                (float) box.maxX, (float) box.maxY, (float) box.maxZ);
    }
}

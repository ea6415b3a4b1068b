// Stand-in for Minecraft's GameRenderer (only what this mod calls).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR_SHADER = new ShaderInstance("position_color");
    private final Camera mainCamera = new Camera();
    /**
     * Fixed here; Minecraft's renderer takes this from the render distance option.
     */
    private final float renderDistance = 192.0F;

    public GameRenderer(Minecraft minecraft) {
    }

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR_SHADER;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    public float getRenderDistance() {
        return renderDistance;
    }
}

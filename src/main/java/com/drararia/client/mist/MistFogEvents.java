/*
 * Replaces vanilla fog range and colour while the camera is in the cosmic veil or the mist. Both
 * event handlers call fogAt. It returns fixed values in the veil or a passage. Otherwise it
 * recomputes the shared MistAtmosphere and builds the colour from depth below the mist surface,
 * plus a purple glow in the deep, with the range taken from MistSightView. ATMOSPHERE and COLOR
 * are single static instances overwritten on each call, and the returned arrays copy their values.
 */
package com.drararia.client.mist;

import com.drararia.client.MistSightView;
import com.drararia.config.DraraRiaConfig;
import com.drararia.fog.MistFog;
import com.drararia.gravity.VeilPassages;
import com.drararia.worldgen.MistDepths;
import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Vector3f;

/**
 * Fog colour and range while the camera is in the mist, the cosmic veil or a passage - see
 * {@link MistAtmosphere}.
 */
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class MistFogEvents {

    /**
     * Recomputed inside fogAt on every call instead of once per frame, so the range and colour
     * events each compute it again.
     */
    private static final MistAtmosphere ATMOSPHERE = new MistAtmosphere();
    private static final Vector3f COLOR = new Vector3f();

    /** Far fog distance inside a passage. */
    static final float PASSAGE_FOG_FAR = 48f;
    /**
     * Near and far distances for the passage and veil fog, in blocks.
     */
    private static final float PASSAGE_FOG_NEAR = 3f;
    private static final float VEIL_FOG_NEAR = 2f;
    private static final float VEIL_FOG_FAR = 34f;

    private MistFogEvents() {}

    static boolean cameraInMist(Camera camera) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return false;
        Vec3 pos = camera.getPosition();
        // Any fluid at the camera's block counts as outside the mist, which leaves underwater and
        // in-lava fog to vanilla and stops ash spawning there.
        if (!level.getFluidState(camera.getBlockPosition()).isEmpty()) return false;
        return MistFog.isInMist(level, pos.x, pos.y, pos.z);
    }

    static boolean cameraInVeil(Camera camera) {
        ClientLevel level = Minecraft.getInstance().level;
        // The veil test depends only on the camera's height.
        return level != null && MistFog.isInCosmicVeil(level, camera.getPosition().y);
    }

    static boolean cameraInPassage(Camera camera) {
        ClientLevel level = Minecraft.getInstance().level;
        Vec3 pos = camera.getPosition();
        return level != null && VeilPassages.isInPassage(level, pos.x, pos.y, pos.z);
    }

    /**
     * The fog for this frame: red, green, blue, near distance and far distance.
     */
    static float[] fogAt(ClientLevel level, Camera camera, float partialTick) {
        Vec3 cam = camera.getPosition();
        // The veil is checked before the passage, so the veil fog wins where both hold. The mist
        // itself is not checked here; callers do that.
        if (cameraInVeil(camera)) {
            return new float[]{0.012f, 0.01f, 0.03f, VEIL_FOG_NEAR, VEIL_FOG_FAR};
        }
        if (cameraInPassage(camera)) {
            return new float[]{0.17f, 0.105f, 0.05f, PASSAGE_FOG_NEAR, PASSAGE_FOG_FAR};
        }

        // The billow config value is read as a double and narrowed to float for use as the depth
        // scale.
        ATMOSPHERE.compute(level, cam, partialTick, (float) (double) DraraRiaConfig.MIST_BILLOWS.get());

        // The depth is SURFACE minus the camera's y. insideColor weights the surface colour by
        // exp(-depth / 34), so at 34 blocks down it weighs about 0.37, and above the surface depth
        // is clamped to 0.
        ATMOSPHERE.insideColor((float) (MistFog.SURFACE - cam.y), COLOR);

        if (com.drararia.worldgen.MistDepths.isDeep(level)) {
            // Purple glow that grows toward the bottom of the deep.
            float h = (float) Math.exp(-(cam.y - -256.0) / 22.0);
            COLOR.add(0.26f * h, 0.10f * h, 0.30f * h);
        }

        // For example, with range[1] = 100 and the volume active, the fog is 55 to 115. Without
        // the volume it is min(range[0], 6) to 100.
        float[] range = MistSightView.fogRange(camera);
        // With the volume active the fog only covers the far range; without it the flat fog
        // starts close to the camera.
        return MistVolumeRenderer.active()
                ? new float[]{COLOR.x, COLOR.y, COLOR.z, range[1] * 0.55f, range[1] * 1.15f}
                : new float[]{COLOR.x, COLOR.y, COLOR.z, Math.min(range[0], range[1] * 0.06f), range[1]};
    }

    /**
     * Pulls vanilla's fog in to the mist's range (never pushes it out), with a spherical shape.
     */
    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        ClientLevel level = Minecraft.getInstance().level;
        Camera camera = event.getCamera();
        if (level == null) return;
        // Lava and powder snow keep vanilla fog.
        if (event.getType() == FogType.LAVA || event.getType() == FogType.POWDER_SNOW) return;

        // The mist check rejects cameras in fluid, so water fog is also left alone outside the
        // veil.
        if (!cameraInVeil(camera) && !cameraInMist(camera)) return;

        float[] fog = fogAt(level, camera, (float) event.getPartialTick());
        // Taking the minimum means the distances can only move closer than vanilla's.
        event.setNearPlaneDistance(Math.min(fog[3], event.getNearPlaneDistance()));
        event.setFarPlaneDistance(Math.min(fog[4], event.getFarPlaneDistance()));
        event.setFogShape(FogShape.SPHERE);
        // Cancelling the event is what makes the changed distances and shape take effect.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        ClientLevel level = Minecraft.getInstance().level;
        Camera camera = event.getCamera();
        if (level == null) return;
        // The same gate as onRenderFog, so the colour and the range switch on and off together.
        if (!cameraInVeil(camera) && !cameraInMist(camera)) return;

        float[] fog = fogAt(level, camera, (float) event.getPartialTick());
        event.setRed(fog[0]);
        event.setGreen(fog[1]);
        event.setBlue(fog[2]);
    }
}

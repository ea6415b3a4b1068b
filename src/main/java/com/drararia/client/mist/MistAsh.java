/*
 * Each client tick, tries three random points around the camera and spawns a motionless white ash
 * particle at each point that MistFog reports as inside the mist. Nothing spawns when there is no
 * level, the game is paused, the camera has no entity, the camera is outside the mist, or it is in
 * a passage. Both camera tests come from MistFogEvents.
 */
package com.drararia.client.mist;

import com.drararia.fog.MistFog;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Spawns drifting white ash particles around the camera while it is inside the mist (but not in a
 * passage).
 */
@EventBusSubscriber(modid = "drararia", value = Dist.CLIENT)
public final class MistAsh {
    /** Particle positions tried per tick. */
    private static final int PER_TICK = 3;

    /**
     * Half-width in blocks of the sampling box in x and z, which spans camera ±13.
     */
    private static final double REACH = 13.0;

    private MistAsh() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // These checks come first, so the camera calls below always have a level and a camera
        // entity.
        if (level == null || mc.isPaused() || mc.gameRenderer.getMainCamera().getEntity() == null) return;

        Camera camera = mc.gameRenderer.getMainCamera();
        if (!MistFogEvents.cameraInMist(camera) || MistFogEvents.cameraInPassage(camera)) return;

        Vec3 cam = camera.getPosition();
        RandomSource random = level.random;
        // A point outside the mist is dropped, not retried, so fewer than PER_TICK particles
        // appear near the mist edge.
        for (int i = 0; i < PER_TICK; i++) {
            double x = cam.x + (random.nextDouble() * 2.0 - 1.0) * REACH;
            // The vertical range is skewed upward: a roll of 0 gives 6.5 below the camera and a
            // roll near 1 gives 13 above it.
            double y = cam.y + (random.nextDouble() * 1.5 - 0.5) * REACH;
            double z = cam.z + (random.nextDouble() * 2.0 - 1.0) * REACH;
            // Only inside the mist, spawned without initial velocity.
            if (MistFog.isInMist(level, x, y, z)) {
                level.addParticle(ParticleTypes.WHITE_ASH, x, y, z, 0, 0, 0);
            }
        }
    }
}

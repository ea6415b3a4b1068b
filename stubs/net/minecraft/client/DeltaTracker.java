// Stand-in for Minecraft's DeltaTracker (only what this mod calls).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = runsNormally -> 0.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}

// Stand-in for Minecraft's Control (only what this mod calls).
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;

public interface Control {
    default float rotateTowards(float current, float wanted, float maxStep) {
        float diff = Mth.degreesDifference(current, wanted);
        float step = Mth.clamp(diff, -maxStep, maxStep);
        return current + step;
    }
}

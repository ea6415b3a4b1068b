// Stand-in for Minecraft's SavedData (only what this mod calls).
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    // Marks the data for saving; saving is not simulated.
    public void setDirty() {
    }
}

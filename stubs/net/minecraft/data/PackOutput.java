// Stand-in for Minecraft's PackOutput (only what this mod calls).
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
    public PackOutput(Path outputFolder) {
    }
}

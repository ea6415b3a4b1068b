// Stand-in for Minecraft's SurfaceRuleData (only what this mod calls).
package net.minecraft.data.worldgen;

import net.minecraft.world.level.levelgen.SurfaceRules;

// Vanilla's overworld rule tree is not part of the stand-in: surfaces are not built here, so the rules are empty.
public class SurfaceRuleData {
    public static SurfaceRules.RuleSource overworld() {
        return overworldLike(true, false, true);
    }

    public static SurfaceRules.RuleSource overworldLike(boolean aboveGroundSurface, boolean bedrockRoof, boolean bedrockFloor) {
        return SurfaceRules.sequence();
    }
}

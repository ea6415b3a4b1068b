// Stand-in for Minecraft's RuleTest (only what this mod calls).
package net.minecraft.world.level.levelgen.structure.templatesystem;

// Nothing places vanilla ores here, so no rule is ever tested.
public abstract class RuleTest {
}

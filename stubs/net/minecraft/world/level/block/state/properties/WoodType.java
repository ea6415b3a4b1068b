// Stand-in for Minecraft's WoodType (only what this mod calls).
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name) {
    public static final WoodType CRIMSON = new WoodType("crimson");
    public static final WoodType WARPED = new WoodType("warped");
}

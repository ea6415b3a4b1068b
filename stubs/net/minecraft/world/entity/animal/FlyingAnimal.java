// Stand-in for Minecraft's FlyingAnimal (only what this mod calls).
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean isFlying();
}

// Stand-in for Minecraft's EquipmentSlot (only what this mod calls).
package net.minecraft.world.entity;

/**
 * Slots here carry no name or filter flag, unlike Minecraft, so there is no lookup by name.
 */
public enum EquipmentSlot {
    MAINHAND(EquipmentSlot.Type.HAND, 0),
    OFFHAND(EquipmentSlot.Type.HAND, 1),
    FEET(EquipmentSlot.Type.HUMANOID_ARMOR, 0),
    LEGS(EquipmentSlot.Type.HUMANOID_ARMOR, 1),
    CHEST(EquipmentSlot.Type.HUMANOID_ARMOR, 2),
    HEAD(EquipmentSlot.Type.HUMANOID_ARMOR, 3),
    BODY(EquipmentSlot.Type.ANIMAL_ARMOR, 0);

    private final EquipmentSlot.Type type;
    private final int index;

    EquipmentSlot(EquipmentSlot.Type type, int index) {
        this.type = type;
        this.index = index;
    }

    public EquipmentSlot.Type getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public boolean isArmor() {
        return type == EquipmentSlot.Type.HUMANOID_ARMOR || type == EquipmentSlot.Type.ANIMAL_ARMOR;
    }

    public enum Type {
        HAND,
        HUMANOID_ARMOR,
        ANIMAL_ARMOR;
    }
}

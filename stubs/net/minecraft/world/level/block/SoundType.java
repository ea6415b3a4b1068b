// Stand-in for Minecraft's SoundType (only what this mod calls).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = of("stone");
    public static final SoundType ROOTS = of("roots");
    public static final SoundType SHROOMLIGHT = of("shroomlight");
    public static final SoundType WEEPING_VINES = of("weeping_vines");
    public static final SoundType NYLIUM = of("nylium");
    public static final SoundType FUNGUS = of("fungus");
    public static final SoundType STEM = of("stem");
    public static final SoundType WART_BLOCK = of("wart_block");
    public static final SoundType NETHER_SPROUTS = of("nether_sprouts");
    /**
     * Minecraft's berry bush takes its step, hit and fall sounds from grass, but here all five
     * events use the berry bush group.
     */
    public static final SoundType SWEET_BERRY_BUSH = of("sweet_berry_bush");
    public static final SoundType COPPER = of("copper");
    public static final SoundType AMETHYST = of("amethyst");
    public static final SoundType GLOW_LICHEN = of("glow_lichen");
    public static final SoundType DEEPSLATE = of("deepslate");
    public static final SoundType SCULK_CATALYST = of("sculk_catalyst");

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    // Each vanilla group names its events block.<group>.break/step/place/hit/fall.
    private static SoundType of(String group) {
        return new SoundType(1.0F, 1.0F, event(group, "break"), event(group, "step"), event(group, "place"), event(group, "hit"), event(group, "fall"));
    }

    private static SoundEvent event(String group, String action) {
        // Makes a new, unregistered event for each name, whereas Minecraft's sound types hold its
        // registered SoundEvents constants.
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + group + "." + action));
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }
}

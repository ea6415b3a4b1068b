// Stand-in for Minecraft's Warden (only what this mod calls).
package net.minecraft.world.entity.monster.warden;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

// The warden's brain (sniffing, digging, sonic boom) is not simulated; its anger is kept.
public class Warden extends Monster {
    private final Object2IntOpenHashMap<Entity> anger = new Object2IntOpenHashMap<>();

    public Warden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3F)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ATTACK_KNOCKBACK, 1.5)
                .add(Attributes.ATTACK_DAMAGE, 30.0);
    }

    public void increaseAngerAt(@Nullable Entity entity) {
        increaseAngerAt(entity, 35, true);
    }

    public void increaseAngerAt(@Nullable Entity entity, int offset, boolean playListeningSound) {
        if (!isNoAi() && entity != null && entity != this) {
            anger.put(entity, Math.min(150, anger.getInt(entity) + offset));
        }
    }

    // The tendril wiggle is client animation state, not simulated here.
    public float getTendrilAnimation(float partialTick) {
        return 0.0F;
    }
}

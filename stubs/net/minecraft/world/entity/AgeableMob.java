// Stand-in for Minecraft's AgeableMob (only what this mod calls).
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_BABY_ID = SynchedEntityData.defineId(AgeableMob.class, EntityDataSerializers.BOOLEAN);
    protected int age;
    protected int forcedAge;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_BABY_ID, false);
    }

    public int getAge() {
        if (level().isClientSide) {
            return entityData.get(DATA_BABY_ID) ? -1 : 1;
        }
        return age;
    }

    public void ageUp(int amount, boolean forced) {
        int old = getAge();
        int next = old + amount * 20;
        if (next > 0) {
            next = 0;
        }
        int delta = next - old;
        setAge(next);
        // No forcedAgeTimer is started, so none of Minecraft's age-up particles follow.
        if (forced) {
            forcedAge += delta;
        }
        if (getAge() == 0) {
            setAge(forcedAge);
        }
    }

    public void setAge(int age) {
        int old = getAge();
        this.age = age;
        if (old < 0 && age >= 0 || old >= 0 && age < 0) {
            entityData.set(DATA_BABY_ID, age < 0);
            ageBoundaryReached();
        }
    }

    /**
     * Empty here; Minecraft's version makes a mob that has grown up leave a boat without room for
     * it.
     */
    protected void ageBoundaryReached() {
    }

    @Override
    public boolean isBaby() {
        return getAge() < 0;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive() && !level().isClientSide) {
            int current = getAge();
            if (current < 0) {
                setAge(current + 1);
            } else if (current > 0) {
                setAge(current - 1);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Age", getAge());
        tag.putInt("ForcedAge", forcedAge);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setAge(tag.getInt("Age"));
        forcedAge = tag.getInt("ForcedAge");
    }
}

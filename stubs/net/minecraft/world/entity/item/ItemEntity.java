// Stand-in for Minecraft's ItemEntity (only what this mod calls).
package net.minecraft.world.entity.item;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
    private int age;
    private int pickupDelay;
    @Nullable
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
        setYRot(random.nextFloat() * 360.0F);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
    }

    @Override
    public void tick() {
        if (getItem().isEmpty()) {
            discard();
            return;
        }
        // Vanilla also applies gravity, moves the item and merges nearby stacks in this method;
        // this stub only advances its timers after the entity tick.
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) {
            pickupDelay--;
        }
        if (age != -32768) {
            age++;
        }
        if (!level().isClientSide && age >= 6000) {
            discard();
        }
    }

    public ItemStack getItem() {
        return entityData.get(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        entityData.set(DATA_ITEM, stack);
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public void setPickUpDelay(int delay) {
        pickupDelay = delay;
    }

    public void setThrower(Entity thrower) {
        this.thrower = thrower.getUUID();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Vanilla also saves Health and Owner; this stub keeps neither.
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (thrower != null) {
            tag.putUUID("Thrower", thrower);
        }
        if (!getItem().isEmpty()) {
            tag.put("Item", getItem().save(registryAccess()));
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        if (tag.contains("PickupDelay")) {
            pickupDelay = tag.getShort("PickupDelay");
        }
        thrower = tag.hasUUID("Thrower") ? tag.getUUID("Thrower") : null;
        if (tag.contains("Item", 10)) {
            setItem(ItemStack.parse(registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY));
        } else {
            setItem(ItemStack.EMPTY);
        }
        if (getItem().isEmpty()) {
            discard();
        }
    }
}

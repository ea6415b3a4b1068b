// Stand-in for Minecraft's Projectile (only what this mod calls).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    private boolean leftOwner;
    private boolean hasBeenShot;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        if (owner != null) {
            ownerUUID = owner.getUUID();
            cachedOwner = owner;
        } else {
            ownerUUID = null;
            cachedOwner = null;
        }
    }

    // The owner is known while it stays loaded; looking it up again by UUID after a reload is
    // not done here.
    @Nullable
    public Entity getOwner() {
        return cachedOwner != null && !cachedOwner.isRemoved() ? cachedOwner : null;
    }

    @Override
    public void tick() {
        // No projectile-shoot game event is sent on the first tick, unlike the game.
        if (!hasBeenShot) {
            hasBeenShot = true;
        }
        if (!leftOwner) {
            leftOwner = checkLeftOwner();
        }
        super.tick();
    }

    private boolean checkLeftOwner() {
        Entity owner = getOwner();
        if (owner == null) {
            return true;
        }
        for (Entity entity : level().getEntities(this, getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0), e -> !e.isSpectator() && e.isPickable())) {
            // Only the owner itself keeps this false; the game compares root vehicles, so a rider
            // sharing the owner's vehicle also counts.
            if (entity == owner) {
                return false;
            }
        }
        return true;
    }

    /**
     * Never deflects: the game asks a hit entity for its deflection first and skips onHit when it
     * deflects.
     */
    protected ProjectileDeflection hitTargetOrDeflectSelf(HitResult hitResult) {
        onHit(hitResult);
        return ProjectileDeflection.NONE;
    }

    protected void onHit(HitResult result) {
        HitResult.Type type = result.getType();
        if (type == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        } else if (type == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    protected boolean canHitEntity(Entity target) {
        if (!target.canBeHitByProjectile()) {
            return false;
        }
        Entity owner = getOwner();
        return owner == null || leftOwner || !owner.isPassengerOfSameVehicle(target);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.putUUID("Owner", ownerUUID);
        }
        if (leftOwner) {
            tag.putBoolean("LeftOwner", true);
        }
        tag.putBoolean("HasBeenShot", hasBeenShot);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
            cachedOwner = null;
        }
        leftOwner = tag.getBoolean("LeftOwner");
        hasBeenShot = tag.getBoolean("HasBeenShot");
    }
}

// Stand-in for Minecraft's Player (only what this mod calls).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final net.minecraft.world.inventory.InventoryMenu inventoryMenu = new net.minecraft.world.inventory.InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private int containerCounter;
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    private float exhaustion;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.moveTo((double) pos.getX() + 0.5, (double) (pos.getY() + 1), (double) pos.getZ() + 0.5, yRot, 0.0F);
    }

    /**
     * Attack speed and luck are not added here, unlike the game's player, whose attributes include
     * both along with mining and sneaking ones.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0);
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public boolean isLocalPlayer() {
        return false;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * Only the inventory is ticked before the living-entity step; the game's player also picks up
     * touched items and heals on peaceful here.
     */
    @Override
    public void aiStep() {
        inventory.tick();
        super.aiStep();
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /**
     * Drowning, fall, fire and freeze damage are not checked against their game rules here, as the
     * game's player does.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        return amount != 0.0F && super.hurt(source, amount);
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return !abilities.invulnerable && super.canBeSeenAsEnemy();
    }

    public double blockInteractionRange() {
        return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        double reach = blockInteractionRange() + buffer;
        return new AABB(pos).distanceToSqr(getEyePosition()) < reach * reach;
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || inventory.getSelected().isCorrectToolForDrops(state);
    }

    public float getDestroySpeed(BlockState state) {
        return getDigSpeed(state, null);
    }

    // Enchantments, effects, fluids and footing do not change the speed here; NeoForge's
    // BreakSpeed event does, and a cancelled one stops breaking.
    public float getDigSpeed(BlockState state, @Nullable BlockPos pos) {
        float speed = inventory.getSelected().getDestroySpeed(state);
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, pos);
        NeoForge.EVENT_BUS.post(event);
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    // Opening a screen is the client's part; the server side keeps the menu as containerMenu.
    public OptionalInt openMenu(@Nullable MenuProvider menu) {
        // Unlike the game's server player, an already open menu is not closed first and nothing is
        // sent to a client.
        if (menu == null || level().isClientSide) {
            return OptionalInt.empty();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu opened = menu.createMenu(containerCounter, inventory, this);
        if (opened == null) {
            return OptionalInt.empty();
        }
        containerMenu = opened;
        return OptionalInt.of(containerCounter);
    }

    public void giveExperiencePoints(int amount) {
        experienceProgress += (float) amount / (float) getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + amount);
        while (experienceProgress < 0.0F) {
            float progress = experienceProgress * (float) getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                experienceLevel--;
                experienceProgress = 1.0F + progress / (float) getXpNeededForNextLevel();
            } else {
                experienceLevel = 0;
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * (float) getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= (float) getXpNeededForNextLevel();
        }
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) {
            return 112 + (experienceLevel - 30) * 9;
        }
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void causeFoodExhaustion(float amount) {
        if (!abilities.invulnerable && !level().isClientSide) {
            exhaustion = Math.min(exhaustion + amount, 40.0F);
        }
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty()) {
            return null;
        }
        // throwRandomly is ignored and the entity gets no throw velocity, unlike the game, which
        // sets one (random when that flag is set).
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (retainOwnership) {
            item.setThrower(this);
        }
        return item;
    }

    public void startFallFlying() {
        setSharedFlag(7, true);
    }

    public void stopFallFlying() {
        setSharedFlag(7, true);
        setSharedFlag(7, false);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> { }
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /**
     * Inventory contents, abilities, food and score are not saved, only XP and the selected slot;
     * the game's player saves all of them.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        tag.putFloat("XpP", experienceProgress);
        tag.putInt("SelectedItemSlot", inventory.selected);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        experienceProgress = tag.getFloat("XpP");
        inventory.selected = tag.getInt("SelectedItemSlot");
    }
}

// Stand-in for Minecraft's ItemStack (only what this mod calls).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.enchanting.GetEnchantmentLevelEvent;

/**
 * A count of an item plus a patch of component changes over that item's defaults. Reads fall back
 * to the item's defaults. A write equal to the default drops the patch entry, and removing a
 * default stores an empty marker. Saving and parsing turn that patch into NBT and back, with
 * removals written under a "!" prefix.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new HashMap<>());

    @Nullable
    private final Item item;
    private int count;
    // Changes against the item's default components; an empty Optional marks a removed default.
    private final Map<DataComponentType<?>, Optional<?>> patch;
    @Nullable
    private Entity entityRepresentation;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new HashMap<>());
    }

    private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        this.item = item;
        this.count = count;
        this.patch = patch;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return getItem().builtInRegistryHolder();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int increment) {
        setCount(count + increment);
    }

    public void shrink(int decrement) {
        grow(-decrement);
    }

    public void consume(int amount, @javax.annotation.Nullable net.minecraft.world.entity.LivingEntity entity) {
        if (!(entity instanceof net.minecraft.world.entity.player.Player player && player.isCreative())) {
            shrink(amount);
        }
    }

    public void limitSize(int max) {
        if (!isEmpty() && getCount() > max) {
            setCount(max);
        }
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        return new ItemStack(item, count, new HashMap<>(patch));
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().builtInRegistryHolder().is(tag);
    }

    // --- data components ---

    @Nullable
    private Object getRaw(DataComponentType<?> type) {
        if (patch.containsKey(type)) {
            return patch.get(type).orElse(null);
        }
        return item == null ? null : item.defaults().get(type);
    }

    @Nullable
    private Object removeRaw(DataComponentType<?> type) {
        Object old = getRaw(type);
        if (item != null && item.defaults().containsKey(type)) {
            patch.put(type, Optional.empty());
        } else {
            patch.remove(type);
        }
        return old;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) getRaw(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return getRaw(type) != null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        if (value == null) {
            return (T) removeRaw(type);
        }
        T old = (T) getRaw(type);
        if (item != null && Objects.equals(item.defaults().get(type), value)) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.of(value));
        }
        return old;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) removeRaw(type);
    }

    // --- stacking and damage ---

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    public boolean isDamageableItem() {
        // Ignores the unbreakable component, unlike Minecraft, where an unbreakable stack is not
        // damageable.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Mth.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Mth.clamp(damage, 0, getMaxDamage()));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public boolean isRepairable() {
        return getItem().isRepairable(this);
    }

    // --- behaviour forwarded to the item ---

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        getItem().inventoryTick(this, level, entity, slot, selected);
    }

    public float getDestroySpeed(BlockState state) {
        return getItem().getDestroySpeed(this, state);
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }

    public boolean canPerformAction(ItemAbility itemAbility) {
        // Always false in this stub; NeoForge asks the item, so tools report the abilities they
        // support.
        return false;
    }

    public int getBurnTime(@Nullable RecipeType<?> recipeType) {
        // No burn-time event is fired here, unlike NeoForge, so listeners cannot change the value.
        return isEmpty() ? 0 : Math.max(0, getItem().getBurnTime(this, recipeType));
    }

    public ItemStack getCraftingRemainingItem() {
        Item remainder = getItem().getCraftingRemainingItem();
        return remainder == null ? EMPTY : new ItemStack(remainder);
    }

    // --- enchantments ---

    public ItemEnchantments getTagEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        EnchantmentHelper.updateEnchantments(this, mutable -> mutable.upgrade(enchantment, level));
    }

    // NeoForge lets listeners change the level an enchantment is read at.
    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        ItemEnchantments.Mutable levels = new ItemEnchantments.Mutable(getTagEnchantments());
        NeoForge.EVENT_BUS.post(new GetEnchantmentLevelEvent(this, levels, enchantment, null));
        return levels.getLevel(enchantment);
    }

    @Nullable
    public Entity getEntityRepresentation() {
        return entityRepresentation;
    }

    // --- comparison ---

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) {
            return false;
        }
        return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
    }

    // --- saving ---

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Tag save(HolderLookup.Provider registries, Tag outputTag) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag out = (CompoundTag) outputTag;
        out.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        out.putInt("count", count);
        CompoundTag components = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
            ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey());
            Codec codec = entry.getKey().codec();
            if (key == null || codec == null) {
                continue;
            }
            if (entry.getValue().isEmpty()) {
                components.put("!" + key, new CompoundTag());
            } else {
                Optional<Tag> encoded = codec.encodeStart(NbtOps.INSTANCE, entry.getValue().get()).result();
                encoded.ifPresent(tag -> components.put(key.toString(), tag));
            }
        }
        if (!components.isEmpty()) {
            out.put("components", components);
        }
        return out;
    }

    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag in)) {
            return Optional.empty();
        }
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(in.getString("id")));
        if (item == null || item == Items.AIR) {
            return Optional.empty();
        }
        ItemStack stack = new ItemStack(item, in.contains("count") ? in.getInt("count") : 1);
        CompoundTag components = in.getCompound("components");
        for (String name : components.getAllKeys()) {
            boolean removed = name.startsWith("!");
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(
                    ResourceLocation.tryParse(removed ? name.substring(1) : name));
            if (type == null) {
                continue;
            }
            if (removed) {
                stack.remove(type);
            } else if (type.codec() != null) {
                ((Codec) type.codec()).parse(NbtOps.INSTANCE, components.get(name)).result()
                        .ifPresent(value -> stack.set((DataComponentType) type, value));
            }
        }
        return Optional.of(stack);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}

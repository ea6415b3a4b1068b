// Stand-in for Curios's CuriosApi (only what this mod calls): each living entity's curio slots, one of each slot type that the packs' data/<namespace>/curios/entities/*.json give its type (by id or #tag), kept per entity.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    /**
     * Contents live only in this map: unlike Curios, nothing is saved or synced, and an entry goes
     * once its entity is no longer reachable.
     */
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();
    private static List<JsonObject> entityData;

    private CuriosApi() {
    }

    // Empty for an entity whose type no entity data gives a slot.
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        return Optional.ofNullable(INVENTORIES.computeIfAbsent(livingEntity, CuriosApi::createInventory));
    }

    private static ICuriosItemHandler createInventory(LivingEntity entity) {
        Map<String, ItemStack[]> slots = new LinkedHashMap<>();
        for (JsonObject data : entityData()) {
            if (data.has("entities") && data.has("slots") && anyMatches(entity.getType(), data.getAsJsonArray("entities"))) {
                // Each slot type gets one stack here, whereas Curios sizes a slot from its slot
                // data.
                data.getAsJsonArray("slots").forEach(slot -> slots.putIfAbsent(slot.getAsString(), new ItemStack[] {ItemStack.EMPTY}));
            }
        }
        return slots.isEmpty() ? null : new Inventory(entity, slots);
    }

    private static boolean anyMatches(EntityType<?> type, Iterable<JsonElement> entities) {
        for (JsonElement entry : entities) {
            String name = entry.getAsString();
            if (name.startsWith("#") ? type.is(TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse(name.substring(1))))
                    : ResourceLocation.parse(name).equals(BuiltInRegistries.ENTITY_TYPE.getKey(type))) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> entityData() {
        // Read on first use and kept, so later pack changes go unseen; Curios reloads this data
        // with the data packs.
        if (entityData == null) {
            entityData = new ArrayList<>();
            FileToIdConverter converter = FileToIdConverter.json("curios/entities");
            for (Resource file : converter.listMatchingResources(new MultiPackResourceManager(CuriosApi.class.getClassLoader())).values()) {
                try (Reader reader = file.openAsReader()) {
                    entityData.add(JsonParser.parseReader(reader).getAsJsonObject());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return entityData;
    }

    private record Inventory(LivingEntity entity, Map<String, ItemStack[]> slots) implements ICuriosItemHandler {
        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            for (Map.Entry<String, ItemStack[]> slot : slots.entrySet()) {
                ItemStack[] stacks = slot.getValue();
                for (int index = 0; index < stacks.length; index++) {
                    if (!stacks[index].isEmpty() && filter.test(stacks[index])) {
                        return Optional.of(new SlotResult(new SlotContext(slot.getKey(), entity, index, false, true), stacks[index]));
                    }
                }
            }
            return Optional.empty();
        }

        // A slot the entity doesn't have takes nothing.
        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            ItemStack[] stacks = slots.get(identifier);
            if (stacks != null && index < stacks.length) {
                stacks[index] = stack;
            }
        }
    }
}

// Stand-in for Minecraft's RecipeManager (only what this mod calls).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) {
            return Optional.empty();
        }
        return recipes.values().stream().filter(h -> h.value().getType() == type && ((T) h.value()).matches(input, level))
                .map(h -> (RecipeHolder<T>) h).findFirst();
    }

    // "type" picks the serializer whose codec reads the rest.
    public void load(ResourceManager resources) throws IOException {
        // Recipes are read only when this is called, and each call discards the earlier set; in
        // the game the manager is a reload listener that rebuilds them on every data-pack reload.
        recipes.clear();
        FileToIdConverter converter = FileToIdConverter.json("recipe");
        for (var file : converter.listMatchingResources(resources).entrySet()) {
            ResourceLocation id = converter.fileToId(file.getKey());
            try (Reader reader = file.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
                if (serializer == null) {
                    throw new JsonParseException("Invalid or unsupported recipe type '" + type + "'");
                }
                recipes.put(id, new RecipeHolder<>(id, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow()));
            } catch (IllegalArgumentException | IllegalStateException | JsonParseException e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        }
    }
}

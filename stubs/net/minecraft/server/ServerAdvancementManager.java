// Stand-in for Minecraft's ServerAdvancementManager (only what this mod calls).
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();
    private AdvancementTree tree = new AdvancementTree();

    @Nullable
    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    // Only parent, criteria names and requirements are kept.
    public void load(ResourceManager resources) throws IOException {
        advancements.clear();
        FileToIdConverter converter = FileToIdConverter.json("advancement");
        for (var file : converter.listMatchingResources(resources).entrySet()) {
            ResourceLocation id = converter.fileToId(file.getKey());
            try (Reader reader = file.getValue().openAsReader()) {
                // A file that fails to open or parse throws out of load here, leaving the map
                // partly refilled and the old tree in place; Minecraft's loader logs such a file
                // and skips it.
                advancements.put(id, new AdvancementHolder(id, parse(JsonParser.parseReader(reader).getAsJsonObject())));
            }
        }
        tree = new AdvancementTree();
        tree.addAll(advancements.values());
    }

    public AdvancementTree tree() {
        return tree;
    }

    private static Advancement parse(JsonObject json) {
        Optional<ResourceLocation> parent = json.has("parent") ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : (JsonArray) group) {
                    names.add(name.getAsString());
                }
                requirements.add(names);
            }
        } else if (json.has("criteria")) {
            json.getAsJsonObject("criteria").keySet().forEach(name -> requirements.add(List.of(name)));
        }
        return new Advancement(parent, new AdvancementRequirements(requirements));
    }
}

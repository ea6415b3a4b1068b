package com.drararia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Each GeckoLib entity's geo and animation file, read where its renderer's model names them, holds the bones and animations the code uses. */
class GeoFilesTest {
    // The animations each entity's controllers play (the stand-in's controllers don't hand them out).
    private static final Map<String, List<String>> ANIMATIONS = Map.of(
            "fungal_pursuer", List.of("idle", "swim", "attack"),
            "mucus_stalker", List.of("idle", "swim", "blast"),
            "mist_warden", List.of("idle", "walk", "emerge", "dig", "roar", "sniff", "attack", "sonic_boom"),
            "ghost_narwhal", List.of("idle", "swim"),
            "ember_vermin", List.of("idle", "walk", "bite"),
            "vermin_scavenger", List.of("idle", "walk", "dig", "crush"),
            "figment_of_the_limitless", List.of("idle", "tethered", "collapsed", "arise", "rend", "swipe", "call", "lances",
                    "thoughts", "undertow", "eclipse", "slam", "step", "volley", "recovered", "leave"),
            "stray_thought", List.of("drift"),
            "limitless_tether", List.of("rise", "hold"));

    @Test
    void everyGeoModelFileHoldsTheBonesAndAnimationsTheCodeUses() throws IOException {
        Map<String, List<String>> bones = Map.of("mist_warden", List.of("head", "tendril_l", "tendril_r"), "ghost_narwhal", narwhalBones());
        int models = 0;
        for (Map.Entry<EntityType<?>, EntityRenderer<?>> entry : TestClient.MC.getEntityRenderDispatcher().getRenderers().entrySet()) {
            if (!(entry.getValue() instanceof GeoEntityRenderer<?> renderer)) {
                continue;
            }
            String name = BuiltInRegistries.ENTITY_TYPE.getKey(entry.getKey()).getPath();
            GeoModel<?> model = renderer.getGeoModel();
            Set<String> found = new HashSet<>();
            for (JsonElement bone : read(model.getModelResource(null)).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject()
                    .getAsJsonArray("bones")) {
                found.add(bone.getAsJsonObject().get("name").getAsString());
            }
            assertTrue(found.containsAll(bones.getOrDefault(name, List.of())), name + " bones " + found);
            JsonObject animations = read(model.getAnimationResource(null)).getAsJsonObject("animations");
            for (String animation : ANIMATIONS.get(name)) {
                assertTrue(animations.has("animation." + name + "." + animation), name + " lacks " + animation);
            }
            models++;
        }
        assertEquals(ANIMATIONS.size(), models);
    }

    private static List<String> narwhalBones() {
        List<String> names = new ArrayList<>(List.of("head"));
        for (int i = 0; i < GhostNarwhalRenderer.HORN_SEGMENTS; i++) {
            names.add("horn" + i);
        }
        return names;
    }

    // As the client's resource packs resolve a location: assets/<namespace>/<path> on the classpath.
    private static JsonObject read(ResourceLocation location) throws IOException {
        try (InputStream in = GeoFilesTest.class.getClassLoader().getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath())) {
            assertNotNull(in, "missing " + location);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}

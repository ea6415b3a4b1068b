// Stand-in for Minecraft's MinecraftServer (only what this mod calls), plus the host's part: its registries from the datagen set, start and tick loop.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    private final RegistryAccess.Frozen registries;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipes = new RecipeManager();
    private final ResourceManager resources = new MultiPackResourceManager(MinecraftServer.class.getClassLoader());
    private final ConcurrentLinkedQueue<String> consoleInput = new ConcurrentLinkedQueue<>();
    private Commands commands;
    private int tickCount;
    private volatile boolean running = true;

    public MinecraftServer(RegistryAccess.Frozen registries, long seed) {
        this.registries = registries;
        this.seed = seed;
    }

    // Host side, as the datapack load does: vanilla's entries plus the set that the mod's GatherDataEvent handler builds.
    public static RegistryAccess.Frozen loadRegistries(IEventBus modBus) {
        HolderLookup.Provider vanilla = VanillaRegistries.createLookup();
        DataGenerator generator = new DataGenerator(Path.of("generated"));
        modBus.post(new GatherDataEvent(generator, CompletableFuture.completedFuture(vanilla), true, false));
        for (DataProvider provider : generator.getProvidersView().values()) {
            if (provider instanceof DatapackBuiltinEntriesProvider entries) {
                return ((RegistryAccess) entries.getRegistryProvider().join()).freeze();
            }
        }
        return ((RegistryAccess) vanilla).freeze();
    }

    public void startServer() throws IOException {
        bindTags(resources);
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        LevelStem overworld = registries.registryOrThrow(Registries.LEVEL_STEM).getOrThrow(LevelStem.OVERWORLD);
        // Only the overworld gets a level; Minecraft creates one for each entry of the level stem
        // registry.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, overworld, seed));
        advancements.load(resources);
        recipes.load(resources);
        commands = new Commands();
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        // Only the levels tick here; Minecraft's tick also runs functions, the network connection
        // and the player list, and autosaves.
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(hasTimeLeft, level));
            level.tick(hasTimeLeft);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTimeLeft, level));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    // Ticks 20 times a second and runs each console line as a command between ticks, until "stop".
    public void runServer(InputStream console) throws InterruptedException {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(console))) {
                String line;
                while (running && (line = in.readLine()) != null) {
                    consoleInput.add(line);
                }
                consoleInput.add("stop");
            } catch (IOException e) {
                LOGGER.error("Console input failed", e);
            }
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
        while (running) {
            long start = System.nanoTime();
            String line;
            while ((line = consoleInput.poll()) != null) {
                // stop is caught before it reaches the dispatcher; in Minecraft it is an ordinary
                // command that ends in halt(false).
                if (line.trim().equals("stop")) {
                    halt(false);
                    break;
                }
                if (!line.isBlank()) {
                    commands.performPrefixedCommand(consoleSource(), line.trim());
                }
            }
            if (!running) {
                break;
            }
            tickServer(() -> System.nanoTime() - start < 50_000_000L);
            // The wait counts from this tick's start, so an overlong tick only delays the next
            // one; Minecraft keeps a running target time and runs missed ticks back to back to
            // catch up.
            long sleep = 50_000_000L - (System.nanoTime() - start);
            if (sleep > 0) {
                Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            }
        }
        LOGGER.info("Stopping server");
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }

    // The source that runs console lines; the dedicated server runs them as its player.
    protected CommandSourceStack consoleSource() {
        return createCommandSourceStack();
    }

    public void halt(boolean waitForShutdown) {
        // waitForShutdown is ignored and this returns at once; Minecraft with true also joins the
        // server thread first.
        running = false;
    }

    // Binds data/<namespace>/tags/<registry>/**.json of every pack to the server's and the built-in registries.
    private void bindTags(ResourceManager resources) throws IOException {
        Map<String, Registry<?>> byDir = new LinkedHashMap<>();
        BuiltInRegistries.REGISTRY.forEach(registry -> byDir.put(tagsDir(registry.key()), registry));
        registries.registries().forEach(entry -> byDir.put(tagsDir(entry.key()), entry.value()));
        for (Map.Entry<String, Registry<?>> dir : byDir.entrySet()) {
            FileToIdConverter converter = FileToIdConverter.json("tags/" + dir.getKey());
            Map<ResourceLocation, JsonArray> raw = new LinkedHashMap<>();
            // A tag's values are appended across packs, the game's first, as the host's tag loader does.
            for (var stack : converter.listMatchingResourceStacks(resources).entrySet()) {
                JsonArray values = new JsonArray();
                for (Resource file : stack.getValue()) {
                    try (Reader reader = file.openAsReader()) {
                        // The replace flag is not read, so a later pack can't clear earlier packs'
                        // entries as Minecraft's tag loader allows.
                        values.addAll(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values"));
                    }
                }
                raw.put(converter.fileToId(stack.getKey()), values);
            }
            bindTags(dir.getValue(), raw);
        }
    }

    private static String tagsDir(ResourceKey<? extends Registry<?>> key) {
        ResourceLocation id = key.location();
        return id.getNamespace().equals("minecraft") ? id.getPath() : id.getNamespace() + "/" + id.getPath();
    }

    private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, JsonArray> raw) {
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            List<Holder<T>> members = new ArrayList<>();
            if (resolveTag(registry, raw, id, members, new ArrayList<>())) {
                tags.put(TagKey.create(registry.key(), id), members);
            } else {
                LOGGER.error("Couldn't load tag {} of {}: missing references", id, registry.key().location());
            }
        }
        registry.bindTags(tags);
    }

    private static <T> boolean resolveTag(Registry<T> registry, Map<ResourceLocation, JsonArray> raw, ResourceLocation id, List<Holder<T>> out, List<ResourceLocation> path) {
        JsonArray values = raw.get(id);
        if (values == null || path.contains(id)) {
            return false;
        }
        path.add(id);
        for (JsonElement value : values) {
            JsonObject entry = value.isJsonObject() ? value.getAsJsonObject() : null;
            String ref = entry != null ? entry.get("id").getAsString() : value.getAsString();
            boolean found = ref.startsWith("#")
                    ? resolveTag(registry, raw, ResourceLocation.parse(ref.substring(1)), out, path)
                    : registry.getHolder(ResourceLocation.parse(ref)).map(out::add).isPresent();
            if (!found && (entry == null || !entry.has("required") || entry.get("required").getAsBoolean())) {
                return false;
            }
        }
        path.remove(id);
        return true;
    }

    public CommandSourceStack createCommandSourceStack() {
        // Needs the overworld, so it works only after startServer; Minecraft falls back to the
        // origin when there is no overworld.
        ServerLevel level = overworld();
        return new CommandSourceStack(this, Vec3.atBottomCenterOf(level.getSharedSpawnPos()), level, 4, "Server", Component.literal("Server"), this, null);
    }

    public ResourceManager getResourceManager() {
        return resources;
    }

    public Commands getCommands() {
        return commands;
    }

    public RegistryAccess.Frozen registryAccess() {
        return registries;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public int getTickCount() {
        return tickCount;
    }

    public int getProfilePermissions(GameProfile profile) {
        // Any op gets level 4 here; Minecraft gives an op the level in their op list entry, or
        // else the server's configured op level.
        return playerList.isOp(profile) ? 4 : 0;
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }
}

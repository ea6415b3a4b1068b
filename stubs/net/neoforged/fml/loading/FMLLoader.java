// Stand-in for NeoForge's mod loading (FMLLoader and ModLoader): loads this one mod on the real event bus.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class FMLLoader {
    public static final String MOD_PACKAGE = "com.drararia";

    private FMLLoader() {
    }

    // Loads the mod for the given side and returns its mod bus; the game bus is NeoForge.EVENT_BUS.
    public static IEventBus load(Dist dist) throws IOException, ReflectiveOperationException {
        MixinMerge.apply();
        FMLEnvironment.dist = dist;
        // Vanilla's entries first, as its Bootstrap does: fluids, then blocks, then items.
        List.of(Fluids.EMPTY, Blocks.AIR, Items.AIR);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<Class<?>> classes = scan(MOD_PACKAGE);
        Class<?> modClass = null;
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // The annotation's modid is not checked, and every class of the package is scanned,
            // unlike NeoForge, which registers a subscriber only for the mod whose id it names.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                subscribe(type, modBus);
            }
            if (type.isAnnotationPresent(Mod.class)) {
                modClass = type;
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod class in " + MOD_PACKAGE);
        }
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value()) {
        };
        // The host mods installed beside this one, as the host finds them in its mods folder:
        // -Dfml.mods=curios,distanthorizons (none by default).
        List<ModContainer> mods = new ArrayList<>(List.of(container));
        for (String modId : System.getProperty("fml.mods", "").split(",")) {
            if (!modId.isBlank()) {
                mods.add(new ModContainer(modId.trim()) {
                });
            }
        }
        // Unlike NeoForge, the list holds no minecraft or neoforge entries, so isLoaded gives
        // false for those ids.
        ModList.get().setLoadedMods(mods);
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        CommonHooks.modifyAttributes(modBus);
        modBus.post(new RegisterSpawnPlacementsEvent());
        modBus.post(new ModifyDefaultComponentsEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent(container));
        if (dist == Dist.CLIENT) {
            postClientEvents(modBus, container);
            // Once the client has built its entity and player renderers, the host lets mods add layers.
            Minecraft minecraft = new Minecraft();
            modBus.post(new EntityRenderersEvent.AddLayers(minecraft.getEntityRenderDispatcher().getSkinMap(), minecraft.getEntityModels()));
        }
        return modBus;
    }

    // Renderers, layers and menu screens go into the client's static tables (EntityRenderers,
    // LayerDefinitions, MenuScreens); the other events collect into a fresh store each.
    private static void postClientEvents(IEventBus modBus, ModContainer container) {
        modBus.post(new FMLClientSetupEvent(container));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterColorHandlersEvent.Block(new BlockColors()));
        modBus.post(new RegisterColorHandlersEvent.Item(new ItemColors()));
        modBus.post(new RegisterGuiLayersEvent(new ArrayList<>(RegisterGuiLayersEvent.vanillaLayers())));
        modBus.post(new ModelEvent.RegisterGeometryLoaders(new HashMap<>()));
        modBus.post(new RegisterClientReloadListenersEvent(new ArrayList<>()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class eventType = method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(sub.priority(), sub.receiveCanceled(), eventType, event -> invoke(method, (Event) event));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw cause instanceof RuntimeException r ? r : new RuntimeException(cause);
        }
    }

    // Every class of the package at its classpath locations (directories or jars), loaded but not initialised.
    private static List<Class<?>> scan(String packageName) throws IOException, ClassNotFoundException {
        ClassLoader loader = FMLLoader.class.getClassLoader();
        String dir = packageName.replace('.', '/');
        List<String> names = new ArrayList<>();
        for (URL url : java.util.Collections.list(loader.getResources(dir))) {
            URI uri;
            try {
                uri = url.toURI();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            if (uri.getScheme().equals("jar")) {
                try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
                    collect(fs.getPath("/" + dir), fs.getPath("/"), names);
                }
            } else {
                Path root = Path.of(uri);
                for (String ignored : dir.split("/")) {
                    root = root.getParent();
                }
                collect(Path.of(uri), root, names);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            classes.add(Class.forName(name, false, loader));
        }
        return classes;
    }

    private static void collect(Path dir, Path root, List<String> names) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(p -> p.endsWith(".class") && !p.endsWith("package-info.class"))
                    .sorted()
                    .forEach(p -> names.add(p.substring(0, p.length() - 6).replace('/', '.')));
        }
    }
}

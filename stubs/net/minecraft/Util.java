// Stand-in for Minecraft's Util (only what this mod calls).
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public final class Util {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Worker-Main");
        t.setDaemon(true);
        return t;
    });

    private Util() {
    }

    public static String makeDescriptionId(String type, @Nullable ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public static ExecutorService backgroundExecutor() {
        return BACKGROUND;
    }

    // Outside a development run the host leaves the task as it is; the name only labels profiling.
    public static <V> Supplier<V> wrapThreadWithTaskName(String name, Supplier<V> task) {
        return task;
    }
}

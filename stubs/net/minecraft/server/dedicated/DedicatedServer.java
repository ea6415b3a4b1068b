// Stand-in for Minecraft's DedicatedServer (only what this mod calls): one overworld, one operator player, a console on stdin.
package net.minecraft.server.dedicated;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.tree.CommandNode;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import org.slf4j.LoggerFactory;

public class DedicatedServer extends MinecraftServer {
    private ServerPlayer player;

    public DedicatedServer(RegistryAccess.Frozen registries, long seed) {
        super(registries, seed);
    }

    // Started by net.minecraft.server.Main once the mod is loaded: args are the player's name and an optional seed.
    public static void run(IEventBus modBus, String[] args) throws IOException, InterruptedException {
        long seed = args.length > 1 ? Long.parseLong(args[1]) : new Random().nextLong();
        DedicatedServer server = new DedicatedServer(MinecraftServer.loadRegistries(modBus), seed);
        server.startServer();
        server.join(args.length > 0 ? args[0] : "Player");
        server.runServer(System.in);
    }

    @Override
    public void startServer() throws IOException {
        super.startServer();
        getCommands().getDispatcher().register(Commands.literal("help").executes(ctx -> {
            for (CommandNode<CommandSourceStack> node : getCommands().getDispatcher().getRoot().getChildren()) {
                if (node.canUse(ctx.getSource())) {
                    ctx.getSource().sendSuccess(() -> Component.literal("/" + node.getName()), false);
                }
            }
            return 1;
        }));
        LoggerFactory.getLogger(DedicatedServer.class).info("Done! For help, type \"help\"");
    }

    // An offline-mode player, as the server's operator.
    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        player = new ServerPlayer(this, overworld(), profile);
        getPlayerList().op(profile);
        getPlayerList().placeNewPlayer(player);
        return player;
    }

    @Override
    protected CommandSourceStack consoleSource() {
        // Console commands run as the joined player, with that player's permissions, position and
        // name, so join must come first; a real server's console runs as "Server" at the top
        // permission level with no entity.
        return new CommandSourceStack(this, player.position(), player.serverLevel(), getProfilePermissions(player.getGameProfile()),
                player.getGameProfile().getName(), player.getDisplayName(), this, player);
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(render(message));
    }

    // The console shows a translatable reply as its key and its arguments, space-separated.
    private static String render(Component message) {
        if (!(message.getContents() instanceof TranslatableContents t)) return message.getString();
        StringBuilder line = new StringBuilder(t.getKey());
        for (Object arg : t.getArgs()) line.append(' ').append(arg instanceof Component c ? render(c) : String.valueOf(arg));
        return line.toString();
    }
}

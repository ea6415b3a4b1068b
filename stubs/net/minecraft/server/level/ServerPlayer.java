// Stand-in for Minecraft's ServerPlayer (only what this mod calls).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerPlayer extends Player {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerPlayer.class);
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public PlayerAdvancements getAdvancements() {
        return server.getPlayerList().getPlayerAdvancements(this);
    }

    public boolean setGameMode(GameType gameMode) {
        return this.gameMode.changeGameModeForPlayer(gameMode);
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) {
            remove(RemovalReason.CHANGED_DIMENSION);
            revive();
            setLevel(level);
            level.addNewPlayer(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    // Chat goes to the client; here it is written to the server log, as a console would show it.
    public void sendSystemMessage(Component message) {
        LOGGER.info("[to {}] {}", getGameProfile().getName(), message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        // The overlay flag is ignored: action-bar messages are logged like chat, where Minecraft
        // shows them above the hotbar.
        sendSystemMessage(message);
    }
}

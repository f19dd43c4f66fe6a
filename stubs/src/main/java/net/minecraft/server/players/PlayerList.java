// Stand-in for Minecraft's PlayerList: the players online and the broadcasts that reach each of them.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        // Names match case-sensitively here, while the game's lookup ignores case.
        return players.stream().filter(p -> p.getGameProfile().name().equals(name)).findFirst().orElse(null);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : players) {
            player.sendSystemMessage(message);
        }
        ServerMessageEvents.GAME_MESSAGE.invoker().onGameMessage(server, message, overlay);
    }

    public void broadcastChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound params) {
        // This builds "<name> text" itself and ignores params and the filter flag, while the game
        // decorates the message through the bound chat type and sends signed chat packets.
        Component shown = Component.literal("<" + sender.getGameProfile().name() + "> " + message.signedBody().content());
        for (ServerPlayer player : players) {
            player.sendSystemMessage(shown);
        }
        ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(message, sender, params);
    }
}

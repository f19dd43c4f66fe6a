// Stand-in for Fabric API's ServerMessageEvents, fired by the stand-in PlayerList's broadcasts.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerMessageEvents {
    /**
     * Fabric API also has COMMAND_MESSAGE and the ALLOW_ events that can cancel a message, and
     * this stub has neither.
     */
    public static final Event<ChatMessage> CHAT_MESSAGE = new Event<>(listeners -> (message, sender, params) -> listeners.forEach(l -> l.onChatMessage(message, sender, params)));
    public static final Event<GameMessage> GAME_MESSAGE = new Event<>(listeners -> (server, message, overlay) -> listeners.forEach(l -> l.onGameMessage(server, message, overlay)));

    private ServerMessageEvents() {
    }

    public interface ChatMessage {
        void onChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound params);
    }

    public interface GameMessage {
        void onGameMessage(MinecraftServer server, Component message, boolean overlay);
    }
}

/*
 * Forwards Minecraft chat to Discord through the webhook and tells each joining player that chat
 * is bridged. Player chat is posted under the player's name and avatar. System messages, such as
 * joins, deaths and advancements, are posted as "Server" only after the relay flag and the config
 * toggles are checked, and the kind of message is recognized from its translation key. Every
 * setting is read from ModConfig, whose values are null until ModConfig.load has run.
 */
package io.github.lansanex.bridge;

import io.github.lansanex.bridge.config.ModConfig;
import io.github.lansanex.bridge.discord.DiscordBot;
import io.github.lansanex.bridge.discord.DiscordWebhook;

import java.net.URI;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class MinecraftEventHandler {

    protected static void register() {
        ServerMessageEvents.CHAT_MESSAGE.register(MinecraftEventHandler::onPlayerChatMessage);
        ServerMessageEvents.GAME_MESSAGE.register(MinecraftEventHandler::onSystemMessage);
        ServerPlayConnectionEvents.JOIN.register(MinecraftEventHandler::onPlayerJoin);
    }

    private static void onPlayerChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound params) {
        String username = sender.getGameProfile().name();
        // The avatar image comes from a public head-rendering service, keyed by the player's name,
        // or by the UUID when the message is fully filtered.
        String avatarUrl = "https://mc-heads.net/avatar/" + (message.isFullyFiltered() ? sender.getUUID() : username);
        DiscordWebhook.send(username, avatarUrl, message.signedBody().content());
    }

    private static void onSystemMessage(MinecraftServer server, Component message, boolean overlay) {
        // The flag is true only while DiscordBot broadcasts a Discord message on the server
        // thread. That broadcast raises this same event synchronously, so this check is what stops
        // the webhook from echoing it back.
        if(!ModConfig.GAME_MESSAGES.get() || DiscordBot.isRelaying() ) return; // don't forward relayed discord messages!

        // Literal messages have no key and yield an empty string, which matches none of the
        // prefixes below, so they pass whenever game messages are enabled.
        String messageKey = getTranslationKey(message);
        if(messageKey.startsWith("chat.type.advancement") && !ModConfig.ADVANCEMENT_MESSAGES.get()) return;
        if((messageKey.startsWith("multiplayer.player.joined") || messageKey.startsWith("multiplayer.player.left")) && !ModConfig.JOIN_LEAVE_MESSAGES.get()) return;
        if(messageKey.startsWith("death") && !ModConfig.DEATH_MESSAGES.get()) return;

        // The icon may be null when neither a configured URL nor a guild icon is available.
        DiscordWebhook.send("Server", DiscordBot.getServerIcon(), message.getString());
    }

    private static void onPlayerJoin(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server) {
        server.execute(() -> {
            handler.getPlayer().sendSystemMessage(Component.literal("This chat is bridged with ")
                        .append(Component.literal("Discord").withStyle(ChatFormatting.BLUE)) 
                        .append(Component.literal(". Anything you publicly send here is visible to all members.")));
            String invite = ModConfig.SERVER_INVITE_URL.get();
            // An empty setting skips the link line. A string that URI.create rejects is logged,
            // and the player then sees only the first notice.
            if (!invite.isEmpty()) {
                try {
                    handler.getPlayer().sendSystemMessage(Component.literal("The server being relayed to can be found ")
                        .append(Component.literal("here").withStyle(Style.EMPTY.withUnderlined(true)
                            .withColor(ChatFormatting.AQUA)
                            .withClickEvent(new ClickEvent.OpenUrl(URI.create(invite)))))
                            .append(Component.literal(".")));
                } catch (IllegalArgumentException e) {
                    BridgeMod.LOGGER.error("Invalid invite URL ({})!", invite);
                }
            }
        });
    }

    private static String getTranslationKey(Component message) {
        if (message.getContents() instanceof TranslatableContents translatable) {
            return translatable.getKey();
        }
        return "";
    }
}

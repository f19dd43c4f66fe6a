/*
 * Runs the Discord side of the bridge: a JDA client that listens to one configured channel and
 * rebroadcasts human messages to every player, plus the lookup for the server icon used by the
 * webhook. Incoming messages are filtered, converted to a Minecraft component, and handed to the
 * server thread. The relaying flag is shared with MinecraftEventHandler so these broadcasts don't
 * go back to Discord.
 */
package io.github.lansanex.bridge.discord;

import io.github.lansanex.bridge.BridgeMod;
import io.github.lansanex.bridge.config.ModConfig;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;
import net.dv8tion.jda.api.requests.GatewayIntent;
import net.dv8tion.jda.api.utils.ImageProxy;
import net.dv8tion.jda.api.utils.cache.CacheFlag;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class DiscordBot {

    public static final Component DISCORD_FOOTER = Component.literal("Sent from ").append(Component.literal("Discord").withStyle(ChatFormatting.BLUE));
    
    private static volatile boolean relaying = false;

    public static boolean isRelaying() {
        return relaying;
    }

    private static JDA instance;

    private static class DiscordListener extends ListenerAdapter {
        @Override
        public void onMessageReceived(MessageReceivedEvent event) {
            // Bot authors are ignored, as are messages with no raw text, such as attachment-only
            // posts.
            if(event.getAuthor().isBot() || event.getMessage().getContentRaw().isEmpty()) return;
            // Webhook posts, including the bridge's own relayed Minecraft chat, are skipped so
            // they don't loop back into the game.
            if(event.isWebhookMessage()) return;
            if(!event.getChannel().getId().equals(ModConfig.CHANNEL_ID.get())) return;

            Component formattedContent = DiscordFormattingConverter.discordMessageToMinecraft(event.getMessage());
            // The guild display name is preferred. getMember is null when the author isn't a guild
            // member, and the account name is used instead.
            String author = event.getMember() != null ?
                event.getMember().getEffectiveName():
                event.getAuthor().getName();
            toMinecraft(author, formattedContent);
        }
        
    }

    public static void start() {
        try {
            // awaitReady blocks the calling server thread until the gateway connection is ready. A
            // rejected token leaves instance null, so stop does nothing and getServerIcon falls
            // back to null.
            instance = JDABuilder.createDefault(ModConfig.BOT_TOKEN.get(), GatewayIntent.MESSAGE_CONTENT, GatewayIntent.GUILD_MESSAGES)
                .disableCache(CacheFlag.VOICE_STATE, CacheFlag.EMOJI, CacheFlag.STICKER, CacheFlag.SOUNDBOARD_SOUNDS, CacheFlag.SCHEDULED_EVENTS)
                .addEventListeners(new DiscordListener()).build().awaitReady();
        } catch (IllegalArgumentException e) {
            BridgeMod.LOGGER.error("Invalid bot token! Discord messages will not be relayed until server restart!");
        } catch (InterruptedException e) {
            BridgeMod.LOGGER.error("Something weird happened... try again later?");
        }

        // Channel IDs are numeric, so a value containing any other character can never match in
        // the listener.
        if(!ModConfig.CHANNEL_ID.get().matches("\\d+")) {
            BridgeMod.LOGGER.warn("Channel ID is invalid! Messages will not be relayed until server restart!");
        }
    }

    public static void stop() {
        if(instance != null) instance.shutdown();
    }

    @Nullable
    public static String getServerIcon() {
        String iconUrl = ModConfig.SERVER_ICON_URL.get();
        if(iconUrl != null && !iconUrl.isEmpty()) return iconUrl;
        if(instance == null) return null;
        String guildId = ModConfig.GUILD_ID.get();
        // The ID is checked for digits before the lookup, so a malformed guild ID just yields no
        // icon.
        Guild guild = guildId != null && guildId.matches("\\d+") ? instance.getGuildById(guildId) : null;
        if(guild == null) return null;
        ImageProxy icon = guild.getIcon();
        return icon != null ? icon.getUrl() : null;
    }

    private static void toMinecraft(String author, Component content) {
        MinecraftServer server = BridgeMod.SERVER;
        if(server == null) return;

        // For example, author Alex and text hi become a blue <Alex> that shows the footer on
        // hover, followed by a space and hi.
        MutableComponent minecraftMessage = Component.empty()
            .append(Component.literal("<" + author + ">").withStyle(ChatFormatting.BLUE)
                .withStyle(Style.EMPTY.withHoverEvent(new HoverEvent.ShowText(DISCORD_FOOTER))))
            .append(Component.literal(" ")).append(content);

        // Listener events arrive on a JDA thread, so the broadcast is moved to the server thread.
        // The finally block clears the flag even if broadcasting throws.
        server.execute(() -> {
            relaying = true;
            try {            
                server.getPlayerList().broadcastSystemMessage(minecraftMessage, false);
            } finally {
                relaying = false;
            }
        });
    }
}

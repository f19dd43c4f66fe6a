/*
 * Holds the webhook client that posts Minecraft messages to Discord under a chosen name and
 * avatar. The client is created from the configured URL on start and closed on stop.
 */
package io.github.lansanex.bridge.discord;

import club.minnced.discord.webhook.WebhookClient;
import club.minnced.discord.webhook.WebhookClientBuilder;
import club.minnced.discord.webhook.send.AllowedMentions;
import club.minnced.discord.webhook.send.WebhookMessageBuilder;

import io.github.lansanex.bridge.BridgeMod;
import io.github.lansanex.bridge.config.ModConfig;

import org.jetbrains.annotations.Nullable;

public class DiscordWebhook {

    private static WebhookClient client;
    
    public static void start() {
        try {
			client = new WebhookClientBuilder(ModConfig.WEBHOOK_URL.get()).setWait(false).build();
		} catch (IllegalArgumentException e) {
            // A malformed URL leaves client null, which makes send a no-op until the next start.
            BridgeMod.LOGGER.error("Invalid webhook URL! Messages on Minecraft will not be sent to Discord until server restart!");
		}
    }

    public static void stop() {
        if(client != null) client.close();
    }

    public static void send(String nickname, @Nullable String avatarUrl, String content) {
        if(client == null) return;

        WebhookMessageBuilder builder = new WebhookMessageBuilder()
            .setUsername(nickname)
            .setAvatarUrl(avatarUrl)
            .setContent(content)
            .setAllowedMentions(AllowedMentions.none());
        client.send(builder.build());
    }
}

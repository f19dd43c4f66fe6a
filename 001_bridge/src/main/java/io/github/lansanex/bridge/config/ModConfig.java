/*
 * Declares the mod's ten settings in two TOML sections, Discord connection details and message
 * toggles, and loads them from bridge.toml in the loader's config directory. The static block
 * registers each value on one shared builder, and push and pop set the section prefix. load reads
 * the file and bakes the spec, which fills in missing or wrongly typed entries and writes the file
 * back.
 */
package io.github.lansanex.bridge.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    private static final String CONFIG_FILE_NAME = "bridge.toml";
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE_NAME);

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.ConfigValue<String> BOT_TOKEN;
    public static final ModConfigSpec.ConfigValue<String> GUILD_ID;
    public static final ModConfigSpec.ConfigValue<String> CHANNEL_ID;
    public static final ModConfigSpec.ConfigValue<String> WEBHOOK_URL;
    public static final ModConfigSpec.ConfigValue<String> SERVER_ICON_URL;
    public static final ModConfigSpec.ConfigValue<String> SERVER_INVITE_URL;
    public static final ModConfigSpec.ConfigValue<Boolean> GAME_MESSAGES;
    public static final ModConfigSpec.ConfigValue<Boolean> JOIN_LEAVE_MESSAGES;
    public static final ModConfigSpec.ConfigValue<Boolean> DEATH_MESSAGES;
    public static final ModConfigSpec.ConfigValue<Boolean> ADVANCEMENT_MESSAGES;

    static {
        // Values defined before the matching pop get paths under this section; for example,
        // botToken is stored at Discord.botToken.
        BUILDER.push("Discord");
        BOT_TOKEN = BUILDER
                .comment("Your Discord bot token. Don't make this public!")
                .define("botToken", "");
        GUILD_ID = BUILDER
                .comment("The server/guild ID that the bot should read from (used for reading messages and retrieving usernames).")
                .define("guildId", "");
        CHANNEL_ID = BUILDER
                .comment("The channel ID to read messages from.")
                .define("channelId", "");
        WEBHOOK_URL = BUILDER
                .comment("The webhook URL to relay Minecraft messages into.")
                .define("webhookURL", "");
        SERVER_ICON_URL = BUILDER
                .comment("The url to use as the webhook's icon in Discord. Optional, falls back to the [guildId]'s server icon.")
                .define("iconURL", "");
        SERVER_INVITE_URL = BUILDER
                .comment("An invite URL to your Discord server. Optional, is sent to players upon joining.")
                .define("inviteURL", "");

        BUILDER.pop();
        BUILDER.push("Messages");
        GAME_MESSAGES = BUILDER
                .comment("Whether to relay server messages (e.g. join/leave, deaths, and advancements) to Discord. Enabled by default. Overrides all other config options in this tab.")
                .define("gameMessagesEnable", true);
        JOIN_LEAVE_MESSAGES = BUILDER
                .comment("Whether to relay join/leave messages. Enabled by default.")
                .define("joinLeaveMessages", true);
        DEATH_MESSAGES = BUILDER
                .comment("Whether to relay death messages. Enabled by default.")
                .define("deathMessages", true);
        ADVANCEMENT_MESSAGES = BUILDER
                .comment("Whether to relay advancements. Enabled by default.")
                .define("advancementMessages", true);

        BUILDER.pop();
    }

    /**
     * This field is initialized after the static block in textual order, so the builder already
     * holds all ten definitions when build runs.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * BridgeMod calls this on server start, before the webhook and bot are created, because they
     * read their token and URLs from these values.
     */
    public static void load() {
        // sync and autosave make changes reach the file as values are set, and insertion order
        // keeps new keys in the order they were defined.
        CommentedFileConfig config = CommentedFileConfig.builder(CONFIG_PATH)
                .sync()
                .autosave()
                .preserveInsertionOrder()
                .build();
        // bake below supplies defaults for any entries the file lacks.
        config.load();

        SPEC.bake(config);
    }
}

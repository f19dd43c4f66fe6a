/*
 * Sets up the Beacon client mod when the game starts and makes its parts reachable through one
 * static instance. onInitializeClient creates the event bus, the command registry and the module
 * manager before addons load, because each addon's context reads those through this class's
 * getters. Config, the web UI and an async update check come after that. A shutdown hook later
 * stops the web UI runtime, saves the config and shuts down addons, in that order. Outgoing chat
 * runs through two Fabric hooks: one can block a message, and the other rewrites it through
 * BetterChat and ChatEmotes.
 */
package net.melvilia;

import java.time.Duration;
import java.time.Instant;

import net.melvilia.addon.AddonManager;
import net.melvilia.command.BeaconCommandRegistry;
import net.melvilia.config.BeaconConfig;
import net.melvilia.event.ChatMessageEvent;
import net.melvilia.event.EventBus;
import net.melvilia.module.ModuleManager;
import net.melvilia.modules.fun.ChatEmotes;
import net.melvilia.modules.utility.BetterChat;
import net.melvilia.platform.MinecraftCompat;
import net.melvilia.platform.WebUiRenderCompat;
import net.melvilia.update.UpdateChecker;
import net.melvilia.utils.BeaconText;
import net.melvilia.utils.VersionSupport;
import net.melvilia.webui.McefWebUiRuntime;
import net.melvilia.webui.WebUiBridge;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Beacon — client-side Fabric mod entry point.
 */
public class Beacon implements ClientModInitializer {

    public static final String MOD_ID  = "beacon";
    public static final String NAME    = "Beacon";
    /**
     * Resolved once, when the class initializes, from the Fabric mod container registered under
     * MOD_ID. It falls back to "unknown" when no such container exists.
     */
    public static final String VERSION = FabricLoader.getInstance()
            .getModContainer(MOD_ID)
            .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
            .orElse("unknown");
    public static final Logger LOGGER  = LoggerFactory.getLogger(MOD_ID);

    /**
     * Null until onInitializeClient runs.
     */
    private static Beacon instance;

    public static Beacon getInstance() { return instance; }

    // ── Subsystems ────────────────────────────────────────────────────────────
    private ModuleManager moduleManager;
    private EventBus      eventBus;
    private BeaconCommandRegistry commandRegistry;
    private AddonManager  addonManager;
    private WebUiBridge   webUiBridge;
    /**
     * Captured when the instance is constructed, so getSessionTime counts from construction and
     * not from the start of onInitializeClient.
     */
    private final Instant sessionStart = Instant.now();

    // ── Accessors ─────────────────────────────────────────────────────────────
    public ModuleManager getModuleManager() { return moduleManager; }
    public EventBus      getEventBus()      { return eventBus; }
    public BeaconCommandRegistry getCommandRegistry() { return commandRegistry; }
    public AddonManager  getAddonManager() { return addonManager; }
    public WebUiBridge   getWebUiBridge()  { return webUiBridge; }
    public Duration      getSessionTime()  { return Duration.between(sessionStart, Instant.now()); }

    @Override
    public void onInitializeClient() {
        // Assigned before any subsystem is built, so getInstance returns this object for the rest
        // of initialization.
        instance = this;
        LOGGER.info("[Beacon] Initializing v{} for Minecraft {} (target {}, Java {}, mappings {})",
                VERSION, VersionSupport.runtimeMinecraftVersion(), VersionSupport.targetMinecraftVersion(),
                VersionSupport.javaVersion(), VersionSupport.mappingsMode());

        eventBus = new EventBus();
        commandRegistry = new BeaconCommandRegistry();
        moduleManager = new ModuleManager();
        moduleManager.init();
        // Addons load only after the event bus, the command registry and the initialized module
        // manager exist. Each addon's BeaconAddonContext reads those through the getters, which
        // would return null if this line moved earlier.
        addonManager = new AddonManager();
        addonManager.load(this);
        registerOutgoingChatEvents();

        // Runs only once the built-in modules and any modules registered by addons exist.
        BeaconConfig.load();
        webUiBridge = new WebUiBridge(this);
        WebUiRenderCompat.initialize();
        McefWebUiRuntime.start();

        UpdateChecker.checkAsync();

        // Runs on its own thread named beacon-shutdown when the JVM exits. Config is saved before
        // addons' onShutdown, which matches what BeaconAddon promises its subclasses.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            McefWebUiRuntime.shutdown();
            BeaconConfig.save();
            addonManager.shutdown();
        }, "beacon-shutdown"));

        LOGGER.info("[Beacon] Loaded {} modules and {} addons",
                moduleManager.getModules().size(), addonManager.addons().size());
    }


    private void registerOutgoingChatEvents() {
        // Returning false from ALLOW_CHAT stops Fabric from sending the message. Messages for
        // which CommandDispatcher.isClientCommand is true skip both the coordinate check and the
        // event.
        ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
            if (CommandDispatcher.isClientCommand(message)) return true;
            BetterChat betterChat = moduleManager.getByClass(BetterChat.class);
            // getByClass returning null is treated as the module being absent, so the coordinate
            // check is skipped.
            if (betterChat != null && betterChat.containsCoordinates(message)) {
                // The warning is shown only when a player exists, but the message is blocked
                // either way.
                if (Minecraft.getInstance().player != null) {
                    MinecraftCompat.sendSystemMessage(Minecraft.getInstance().player, Component.literal(BeaconText.error("Coordinates detected. Disable Coordinates Protection to send this message.")));
                }
                return false;
            }
            ChatMessageEvent event = new ChatMessageEvent(message);
            // Any ChatMessageEvent listener can veto the send by cancelling the event.
            eventBus.post(event);
            return !event.isCancelled();
        });

        // MODIFY_CHAT returns the text that is actually sent. BetterChat rewrites first, and emote
        // replacement then works on BetterChat's output.
        ClientSendMessageEvents.MODIFY_CHAT.register(message -> {
            if (CommandDispatcher.isClientCommand(message)) return message;
            BetterChat betterChat = moduleManager.getByClass(BetterChat.class);
            String result = betterChat == null ? message : betterChat.transformOutgoing(message);
            ChatEmotes emotes = moduleManager.getByClass(ChatEmotes.class);
            // Replacement runs only on a non-null result that contains a colon, so plain messages
            // are returned as BetterChat left them.
            if (emotes != null && emotes.enabledForReplace() && result != null && result.contains(":")) result = ChatEmotes.replace(result);
            return result;
        });

        LOGGER.info("[Beacon] Registered outgoing-chat transforms");
    }
}

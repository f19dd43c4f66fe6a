/*
 * Hooks the mod into the dedicated server's lifecycle. Chat listeners are registered at
 * initialization. Once the server has started, the config is loaded and both Discord connections
 * are opened, and they are closed again when the server stops.
 */
package io.github.lansanex.bridge;

import io.github.lansanex.bridge.config.ModConfig;
import io.github.lansanex.bridge.discord.DiscordBot;
import io.github.lansanex.bridge.discord.DiscordWebhook;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BridgeMod implements DedicatedServerModInitializer {

	public static final Logger LOGGER = LoggerFactory.getLogger("Bridge");
	/**
	 * Assigned on server start, before start() runs, and read by DiscordBot when it broadcasts; it
	 * stays null until then.
	 */
	public static MinecraftServer SERVER;

	@Override
	public void onInitializeServer() {
		MinecraftEventHandler.register();
		
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			ModConfig.load();

			SERVER = server;
			start();
		});

		ServerLifecycleEvents.SERVER_STOPPED.register(server -> stop());
	}

	public static void start() {
		DiscordWebhook.start();
		DiscordBot.start();
    }

	public static void stop() {
		DiscordBot.stop();
		DiscordWebhook.stop();
    }
}

// Stand-in for Minecraft's dedicated server start: calls the "server" entrypoints, fires SERVER_STARTED,
// then runs console lines on the server thread until "stop":
// join <name>, leave <name>, chat <name> <text>, death <name>, advancement <name> <title>, say <text>, stop.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.chat.SignedMessageBody;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        for (DedicatedServerModInitializer mod : FabricLoader.getInstance().getEntrypoints("server", DedicatedServerModInitializer.class)) {
            mod.onInitializeServer();
        }
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        System.out.println("Server started");

        Thread console = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
                    String command = line.trim();
                    if (command.isEmpty()) {
                        continue;
                    }
                    // The next line waits for this one and for the tasks that it queued.
                    CountDownLatch done = new CountDownLatch(1);
                    server.execute(() -> {
                        run(server, command);
                        server.execute(done::countDown);
                    });
                    done.await();
                }
            } catch (IOException | InterruptedException e) {
                System.out.println("Console closed: " + e.getMessage());
            }
            server.execute(server::halt);
        }, "Server console");
        console.setDaemon(true);
        console.start();
        server.runTasks();

        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        System.out.println("Server stopped");
    }

    private static void run(MinecraftServer server, String line) {
        String[] words = line.split(" ", 3);
        PlayerList players = server.getPlayerList();
        ServerPlayer player = words.length > 1 ? players.getPlayerByName(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                if (words.length < 2 || player != null) {
                    System.out.println("Usage: join <name> (a player not online)");
                    return;
                }
                String name = words[1];
                ServerPlayer joined = new ServerPlayer(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
                players.getPlayers().add(joined);
                // The packet sender given to JOIN listeners drops every packet here, while the
                // game's sender delivers packets to the client.
                ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(joined), packet -> { }, server);
                // The joined message is unstyled here, while Minecraft's PlayerList colours it
                // yellow; the left message below is the same case.
                players.broadcastSystemMessage(Component.translatable("multiplayer.player.joined", joined.getDisplayName()), false);
            }
            case "say" -> players.broadcastSystemMessage(Component.literal(line.substring(3).trim()), false);
            case "leave", "chat", "death", "advancement" -> {
                if (player == null) {
                    System.out.println("No player online by that name");
                } else if (words[0].equals("leave")) {
                    players.getPlayers().remove(player);
                    players.broadcastSystemMessage(Component.translatable("multiplayer.player.left", player.getDisplayName()), false);
                } else if (words[0].equals("death")) {
                    players.broadcastSystemMessage(Component.translatable("death.attack.generic", player.getDisplayName()), false);
                } else if (words.length < 3) {
                    System.out.println("Usage: " + words[0] + " <name> <text>");
                } else if (words[0].equals("chat")) {
                    players.broadcastChatMessage(new PlayerChatMessage(new SignedMessageBody(words[2]), false), player,
                            new ChatType.Bound(ChatType.CHAT, player.getDisplayName()));
                } else {
                    // The advancement is a bracketed literal here, with no colour or hover, unlike
                    // the game's advancement name.
                    players.broadcastSystemMessage(Component.translatable("chat.type.advancement.task",
                            player.getDisplayName(), Component.literal("[" + words[2] + "]")), false);
                }
            }
            default -> System.out.println("Unknown command: " + line);
        }
    }
}

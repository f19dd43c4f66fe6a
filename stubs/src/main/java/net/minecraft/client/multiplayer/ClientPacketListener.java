// Stand-in for Minecraft's ClientPacketListener: the client's side of the connection to the stand-in server.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.waypoints.ClientWaypointManager;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;

public class ClientPacketListener implements PacketListener {
    private final Minecraft minecraft;
    private final GameProfile localProfile;
    private final ServerData serverData;
    // Receives what the client sends: a chat message as a String, a command as "/command", or a Packet.
    private final Consumer<Object> server;
    private final Map<UUID, PlayerInfo> playerInfos = new LinkedHashMap<>();
    private final ClientWaypointManager waypointManager = new ClientWaypointManager();
    private boolean open = true;

    public ClientPacketListener(Minecraft minecraft, GameProfile localProfile, ServerData serverData, Consumer<Object> server) {
        this.minecraft = minecraft;
        this.localProfile = localProfile;
        this.serverData = serverData;
        this.server = server;
    }

    public ServerData getServerData() {
        return serverData;
    }

    /** Joins the world the server names: a new level and local player, and the game mode. */
    public void handleLogin(ClientboundLoginPacket packet) {
        ClientLevel level = new ClientLevel(minecraft, packet.dimension());
        LocalPlayer player = new LocalPlayer(minecraft, level, this, localProfile);
        level.addEntity(player);
        minecraft.level = level;
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode(minecraft, this, packet.gameType());
        minecraft.setScreen(null);
    }

    public void handleSystemChat(Component message) {
        minecraft.gui.getChat().addClientSystemMessage(message);
    }

    public void handleSetTime(ClientboundSetTimePacket packet) {
        minecraft.level.setGameTime(packet.gameTime());
    }

    /** The stand-in server runs on the client's thread: it ticks with the client. */
    public void tick() {
        if (server instanceof IntegratedServer integrated) {
            integrated.tick();
        }
    }

    public void addPlayerInfo(PlayerInfo info) {
        playerInfos.put(info.getProfile().id(), info);
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfos.get(id);
    }

    public Collection<PlayerInfo> getListedOnlinePlayers() {
        // Every added entry counts as listed here. Minecraft's ClientPacketListener returns only
        // the players the server has marked as listed.
        return playerInfos.values();
    }

    public ClientWaypointManager getWaypointManager() {
        return waypointManager;
    }

    public void send(Packet<?> packet) {
        if (open) {
            server.accept(packet);
        }
    }

    /** Fabric API's send hooks run here: ALLOW_CHAT may block the message and MODIFY_CHAT rewrite it. */
    public void sendChat(String message) {
        if (open && ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(message)) {
            server.accept(ClientSendMessageEvents.MODIFY_CHAT.invoker().modifySendChatMessage(message));
        }
    }

    public void sendCommand(String command) {
        if (open) {
            server.accept("/" + command);
        }
    }

    public void close() {
        open = false;
    }
}

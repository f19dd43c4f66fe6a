/*
 * Hooks the client network handler at login and whenever chat is sent. After login it tells
 * AutoReconnect which server was joined, when there is server data. It also passes the server
 * name, or null, to BeaconConfig. Outgoing text that CommandDispatcher recognises as a client
 * command is handled locally, added to chat history and cancelled. Every other message is posted
 * on the event bus and then sent normally.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.CommandDispatcher;
import net.melvilia.config.BeaconConfig;
import net.melvilia.event.ChatMessageEvent;
import net.melvilia.event.OutgoingChatMessageEvent;
import net.melvilia.modules.utility.AutoReconnect;
import net.melvilia.platform.MinecraftCompat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Interception point for outgoing chat.
 *
 * <ul>
 *   <li>Client-side commands are dispatched and cancelled
 *       here so they never reach the server.</li>
 *   <li>Every other message is posted as an {@link OutgoingChatMessageEvent}.</li>
 * </ul>
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    /**
     * TAIL runs after vanilla has finished processing the login packet.
     */
    @Inject(method = "handleLogin", at = @At("TAIL"), require = 0)
    private void beacon$onLogin(ClientboundLoginPacket packet, CallbackInfo ci) {
        if (Beacon.getInstance() == null) return;
        ClientPacketListener listener = (ClientPacketListener) (Object) this;
        ServerData server = listener.getServerData();

        AutoReconnect autoReconnect = Beacon.getInstance().getModuleManager().getByClass(AutoReconnect.class);
        // AutoReconnect only learns about connections that carry ServerData. BeaconConfig is still
        // told about the others, with a null name.
        if (autoReconnect != null && server != null) autoReconnect.onConnect(server);

        BeaconConfig.onJoinServer(server == null ? null : server.name);
    }

    @Inject(method = "sendChat", at = @At("HEAD"), cancellable = true)
    private void beacon$onSendChat(String message, CallbackInfo ci) {
        if (CommandDispatcher.isClientCommand(message)) {
            CommandDispatcher.handle(new ChatMessageEvent(message));
            var mc = Minecraft.getInstance();
            if (mc != null && MinecraftCompat.chatComponent(mc) != null) {
                // The command is stored in chat history even though it is never sent, so it can be
                // recalled like a normal message.
                MinecraftCompat.chatComponent(mc).addRecentChat(message);
            }
            // Cancelling at HEAD keeps vanilla from sending the text to the server.
            ci.cancel();
            return;
        }

        Beacon beacon = Beacon.getInstance();
        if (beacon == null || beacon.getEventBus() == null) return;
        // The hook never cancels after posting, so listeners of this event cannot stop the message
        // from being sent.
        beacon.getEventBus().post(new OutgoingChatMessageEvent(message));
    }
}

/*
 * Reports each incoming packet handled by a ClientPacketListener to LagNotifier, by injecting at
 * the start of a static Connection method. Nothing happens while Beacon has no instance or the
 * module lookup finds nothing.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.misc.LagNotifier;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Connection.class)
public abstract class ConnectionMixin {

    /**
     * Every packet from the server passes here, and tells LagNotifier that the connection is alive;
     * the integrated server's own connections are left out.
     */
    @Inject(method = "genericsFtw", at = @At("HEAD"))
    private static void beacon$onPacket(Packet<?> packet, PacketListener listener, CallbackInfo ci) {
        // Both checks run before the module lookup, so packets for other listeners, or packets
        // arriving before Beacon exists, never touch the module manager.
        LagNotifier lag = Beacon.getInstance() == null || !(listener instanceof ClientPacketListener) ? null
                : Beacon.getInstance().getModuleManager().getByClass(LagNotifier.class);
        // A null lookup result skips the notification.
        if (lag != null) lag.onPacketReceived();
    }
}

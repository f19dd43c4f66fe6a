// Stand-in for Minecraft's Connection: every packet received passes here on its way to the connection's listener.
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;

public class Connection {
    private Connection() {
    }

    /** Hands a received packet to the listener (private in the game; the stand-in server delivers through it). */
    @SuppressWarnings("unchecked")
    public static <T extends PacketListener> void genericsFtw(Packet<T> packet, PacketListener listener) {
        packet.handle((T) listener);
    }
}

// Stand-in for Minecraft's Packet: a message between client and server, for listeners of type T.
package net.minecraft.network.protocol;

public interface Packet<T> {
    /** Runs the listener's handler for the packet; only the packets the stand-in delivers through a Connection have one. */
    default void handle(T listener) {
        // This default throws, unlike Minecraft's Packet, where every packet must implement
        // handle.
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not delivered through a Connection");
    }
}

// Stand-in for Fabric API's PacketSender: where packets to one player go; the stand-in server sends none.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
    void sendPacket(Object packet);
}

// Stand-in for Minecraft's ClientboundSetTimePacket: the level's time, which the server sends every 20 ticks.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTimePacket(long gameTime) implements Packet<ClientPacketListener> {
    @Override
    public void handle(ClientPacketListener listener) {
        listener.handleSetTime(this);
    }
}

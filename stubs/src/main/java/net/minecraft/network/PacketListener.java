// Stand-in for Minecraft's PacketListener: what handles the packets a connection receives.
package net.minecraft.network;

/**
 * Declares no methods, unlike the game's interface.
 */
public interface PacketListener {
}

// Stand-in for Minecraft's ClientboundLoginPacket: the server's welcome, naming the player's entity and world.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * Handling throws here, while the game's packet calls its client listener's handleLogin.
 */
public record ClientboundLoginPacket(int playerId, ResourceKey<Level> dimension, GameType gameType) implements Packet<Object> {
}

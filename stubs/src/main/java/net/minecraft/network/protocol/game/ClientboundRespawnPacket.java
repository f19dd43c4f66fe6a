// Stand-in for Minecraft's ClientboundRespawnPacket: the server moving the player into another dimension's world.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ClientboundRespawnPacket(ResourceKey<Level> dimension) implements Packet<Object> {
}

// Stand-in for Minecraft's MessageSignature: the signature bytes of a signed chat message.
package net.minecraft.network.chat;

/**
 * Any length of signature is accepted here, while the game requires exactly 256 bytes.
 */
public record MessageSignature(byte[] bytes) {
}

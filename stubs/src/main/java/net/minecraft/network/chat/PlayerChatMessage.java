// Stand-in for Minecraft's PlayerChatMessage: a player's chat text and whether the text filter hid all of it.
package net.minecraft.network.chat;

/**
 * Here isFullyFiltered is a stored flag, while the game derives it from the message's filter mask.
 */
public record PlayerChatMessage(SignedMessageBody signedBody, boolean isFullyFiltered) {
}

// Stand-in for Minecraft's SignedMessageBody: the text a player signed.
package net.minecraft.network.chat;

public record SignedMessageBody(String content) {
}

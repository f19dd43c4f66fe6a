// Stand-in for Minecraft's ChatType: how a chat message is decorated; Bound names the sender.
package net.minecraft.network.chat;

public record ChatType(String translationKey) {
    public static final ChatType CHAT = new ChatType("chat.type.text");

    public record Bound(ChatType chatType, Component name) {
    }
}

// Stand-in for Minecraft's GuiMessageTag: the marker shown beside a chat line.
package net.minecraft.client.multiplayer.chat;

public record GuiMessageTag(int indicatorColor, String text) {
}

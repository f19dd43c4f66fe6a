// Stand-in for Minecraft's GuiMessage: one chat message as the chat feed keeps it.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public record GuiMessage(int addedTime, Component content, MessageSignature signature, GuiMessageSource source,
                         GuiMessageTag tag) {
}

// Stand-in for Minecraft's ChatComponent: the chat feed (newest first, 100 kept, scrolled back while the chat is open);
// each line the player sees is printed.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public class ChatComponent {
    private final Minecraft minecraft;
    private final List<String> recentChat = new ArrayList<>();
    private final List<GuiMessage> allMessages = new ArrayList<>();
    private final List<GuiMessage> trimmedMessages = new ArrayList<>();
    private int chatScrollbarPos;

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void addClientSystemMessage(Component message) {
        addMessage(message, null, GuiMessageSource.SYSTEM, null);
    }

    private void addMessage(Component message, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag) {
        GuiMessage guiMessage = new GuiMessage(minecraft.gui.getGuiTicks(), message, signature, source, tag);
        System.out.println("[chat] " + message.getString());
        addMessageToDisplayQueue(guiMessage);
        addMessageToQueue(guiMessage);
    }

    private void addMessageToQueue(GuiMessage message) {
        allMessages.addFirst(message);
        while (allMessages.size() > 100) {
            allMessages.removeLast();
        }
    }

    private void addMessageToDisplayQueue(GuiMessage message) {
        // Each message goes in whole as one display line here, while Minecraft's ChatComponent
        // first wraps it to the chat width into several lines, so line counts and the scroll limit
        // here are per message.
        trimmedMessages.addFirst(message);
        while (trimmedMessages.size() > 100) {
            trimmedMessages.removeLast();
        }
    }

    private void rescaleChat() {
        trimmedMessages.clear();
        for (GuiMessage message : allMessages.reversed()) {
            addMessageToDisplayQueue(message);
        }
    }

    public void addRecentChat(String message) {
        if (recentChat.isEmpty() || !recentChat.getLast().equals(message)) {
            recentChat.add(message);
        }
    }

    /** Moves the open chat's view back (positive) or forward by lines, within the lines kept. */
    public void scrollChat(int lines) {
        chatScrollbarPos = Math.clamp(chatScrollbarPos + lines, 0, Math.max(0, trimmedMessages.size() - 20));
    }

    public void resetChatScroll() {
        chatScrollbarPos = 0;
    }

    // The open chat shows 20 lines from the scroll position; otherwise lines fade out 200 ticks after they arrive.
    private List<GuiMessage> visibleLines(int guiTicks, DisplayMode mode) {
        List<GuiMessage> lines = new ArrayList<>();
        for (GuiMessage message : trimmedMessages.subList(mode == DisplayMode.FOREGROUND ? chatScrollbarPos : 0, trimmedMessages.size())) {
            if (lines.size() == 20 || mode == DisplayMode.BACKGROUND && guiTicks - message.addedTime() >= 200) {
                break;
            }
            lines.add(message);
        }
        return lines;
    }

    /** Hands each visible line to the collector with its left edge and bottom y. */
    public void captureClickableText(ActiveTextCollector collector, int guiHeight, int guiTicks, DisplayMode mode) {
        int y = guiHeight - 40;
        for (GuiMessage message : visibleLines(guiTicks, mode)) {
            collector.accept(TextAlignment.LEFT, 4, y, collector.defaultParameters(), message.content().getVisualOrderText());
            y -= 9;
        }
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, int guiTicks, DisplayMode mode) {
        int y = graphics.guiHeight() - 40;
        for (GuiMessage message : visibleLines(guiTicks, mode)) {
            graphics.text(font, message.content(), 4, y - 8, -1);
            y -= 9;
        }
    }

    public enum DisplayMode {
        FOREGROUND,
        BACKGROUND
    }
}

// Stand-in for Minecraft's ChatScreen: the chat input; Enter sends the line as chat or as a command.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    protected EditBox input;
    private final ChatComponent.DisplayMode displayMode = ChatComponent.DisplayMode.FOREGROUND;
    private final String initial;

    public ChatScreen(String initial) {
        super(Component.literal("Chat screen"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        input = addRenderableWidget(new EditBox(font, 4, height - 12, width - 4, 12, Component.literal("Chat")));
        input.setMaxLength(256);
        input.setValue(initial);
    }

    @Override
    public void removed() {
        input = null;
        minecraft.gui.getChat().resetChatScroll();
    }

    /** Each notch scrolls the chat by seven lines. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Shift makes no difference here; Minecraft scrolls one line a notch while Shift is held.
        minecraft.gui.getChat().scrollChat((int) (scrollY * 7));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // 257 is Enter.
        if (event.key() == 257) {
            handleChatInput(input.getValue(), true);
            minecraft.setScreen(null);
            return true;
        }
        // Up and Down fall through to the widgets here, instead of recalling earlier sent lines as
        // Minecraft's chat does.
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        return super.mouseClicked(event, doubled);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(2, height - 14, width - 2, height - 2, 0x80000000);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    public void handleChatInput(String message, boolean addToRecentChat) {
        message = message.strip();
        if (message.isEmpty() || minecraft.getConnection() == null) {
            return;
        }
        if (addToRecentChat) {
            minecraft.gui.getChat().addRecentChat(message);
        }
        if (message.startsWith("/")) {
            minecraft.getConnection().sendCommand(message.substring(1));
        } else {
            minecraft.getConnection().sendChat(message);
        }
    }
}

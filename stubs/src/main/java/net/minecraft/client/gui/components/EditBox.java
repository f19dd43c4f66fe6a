// Stand-in for Minecraft's EditBox: a one-line text field with a length limit; typing and pasting insert at the end.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void insertText(String text) {
        int room = maxLength - value.length();
        if (room > 0) {
            value += text.length() > room ? text.substring(0, room) : text;
        }
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Any code point is inserted, focused or not, while Minecraft's EditBox takes typed
        // characters only while focused and editable and drops those not allowed in chat.
        insertText(Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // 259 is Backspace; Ctrl (modifier 2) with V (86) pastes the clipboard.
        if (event.key() == 259 && !value.isEmpty()) {
            value = value.substring(0, value.offsetByCodePoints(value.length(), -1));
            return true;
        }
        if (event.key() == 86 && (event.modifiers() & 2) != 0) {
            insertText(Minecraft.getInstance().keyboardHandler.getClipboard());
            return true;
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, value, getX(), getY(), 0xFFE0E0E0);
    }
}

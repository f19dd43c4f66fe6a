// Stand-in for Minecraft's AbstractSignEditScreen: editing a sign's four lines (90 px each); Up/Down/Enter move between lines.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class AbstractSignEditScreen extends Screen {
    /**
     * Lines stay here; Minecraft sends them to the server when the screen closes.
     */
    private final String[] messages = {"", "", "", ""};
    private int line;

    public AbstractSignEditScreen() {
        super(Component.literal("Edit Sign Message"));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        switch (event.key()) {
            case 265 -> line = (line + 3) % 4;
            case 264, 257 -> line = (line + 1) % 4;
            case 259 -> {
                if (!messages[line].isEmpty()) {
                    messages[line] = messages[line].substring(0, messages[line].length() - 1);
                }
            }
            default -> {
                return super.keyPressed(event);
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        String next = messages[line] + Character.toString(event.codepoint());
        // Fixed 90 px; Minecraft takes the width from the sign, less for hanging signs.
        if (font.width(next) <= 90) {
            messages[line] = next;
        }
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, width / 2 - font.width(title.getString()) / 2, 40, -1);
        for (int i = 0; i < 4; i++) {
            String text = i == line ? "> " + messages[i] + " <" : messages[i];
            graphics.text(font, text, width / 2 - font.width(text) / 2, 70 + i * 10, 0xFF000000);
        }
    }
}

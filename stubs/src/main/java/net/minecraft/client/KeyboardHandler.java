// Stand-in for Minecraft's KeyboardHandler: routes key input to the open screen or to the key mappings.
package net.minecraft.client;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        System.out.println("[clipboard] " + text);
        clipboard = text;
    }

    /** action: 1 press, 2 repeat, 0 release (GLFW). */
    public void keyPress(long window, int action, KeyEvent event) {
        if (window != minecraft.getWindow().handle()) {
            return;
        }
        if (minecraft.screen != null) {
            if (action == 0) {
                minecraft.screen.keyReleased(event);
            } else {
                minecraft.screen.keyPressed(event);
            }
            return;
        }
        // Only the held state is set; Minecraft's handler also counts a click on the mapping.
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getKey() == event.key()) {
                mapping.setDown(action != 0);
            }
        }
        // Acted on at the press here; Minecraft does this from its tick by consuming those clicks.
        if (action == 1 && minecraft.player != null) {
            Options options = minecraft.options;
            if (event.key() == options.keyChat.getKey()) {
                minecraft.setScreen(new ChatScreen(""));
            } else if (event.key() == options.keyCommand.getKey()) {
                minecraft.setScreen(new ChatScreen("/"));
            } else if (event.key() == options.keyTogglePerspective.getKey()) {
                options.setCameraType(options.getCameraType().cycle());
            } else if (event.key() == options.keyInventory.getKey()) {
                minecraft.setScreen(new InventoryScreen(minecraft.player));
            }
        }
    }

    public void charTyped(long window, CharacterEvent event) {
        if (window == minecraft.getWindow().handle() && minecraft.screen != null) {
            minecraft.screen.charTyped(event);
        }
    }
}

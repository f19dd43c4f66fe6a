// Stand-in for Minecraft's Gui: the in-game overlay's state: the HUD, the chat and the GUI tick counter.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {
    public final Hud hud;
    private final ChatComponent chat;
    private int guiTicks;
    private Component overlayMessage;
    private int overlayMessageTime;

    public Gui(Minecraft minecraft) {
        this.chat = new ChatComponent(minecraft);
        this.hud = new Hud(minecraft);
    }

    public ChatComponent getChat() {
        return chat;
    }

    public int getGuiTicks() {
        return guiTicks;
    }

    public Component getOverlayMessage() {
        return overlayMessageTime > 0 ? overlayMessage : null;
    }

    public void setOverlayMessage(Component message) {
        overlayMessage = message;
        overlayMessageTime = 60;
    }

    public void tick() {
        guiTicks++;
        // The counter keeps falling below zero here, while Minecraft's Gui counts it down only
        // while it is above zero.
        overlayMessageTime--;
    }
}

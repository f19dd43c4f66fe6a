// Stand-in for Minecraft's AbstractWidget: a box on a screen with a message, hit-tested by position.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x;
    private int y;
    protected final int width;
    protected final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getHeight() {
        return height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Only the position is tested here, while Minecraft's AbstractWidget also requires the
        // widget to be active and visible.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }
}

// Stand-in for Minecraft's TitleScreen: the main menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    /**
     * No menu buttons are added here, unlike Minecraft's title screen.
     */
    public TitleScreen() {
        super(Component.literal("Title screen"));
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, "Minecraft", width / 2 - font.width("Minecraft") / 2, 30, -1);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}

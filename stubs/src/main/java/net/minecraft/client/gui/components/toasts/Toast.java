// Stand-in for Minecraft's Toast: a notification that slides in at the top right.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface Toast {
    int width();

    void extractRenderState(GuiGraphicsExtractor graphics, Font font, int x, int y);
}

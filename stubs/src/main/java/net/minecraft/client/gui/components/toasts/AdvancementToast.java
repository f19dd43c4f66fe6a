// Stand-in for Minecraft's AdvancementToast: the toast announcing an advancement made.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class AdvancementToast implements Toast {
    private final Component title;

    public AdvancementToast(Component title) {
        this.title = title;
    }

    @Override
    public int width() {
        return 160;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, int x, int y) {
        graphics.fill(x, y, x + width(), y + 32, 0xFF202020);
        // The heading is fixed here, while Minecraft's AdvancementToast changes it with the
        // advancement's frame type.
        graphics.text(font, "Advancement Made!", x + 30, y + 7, 0xFFFFFF00);
        graphics.text(font, title, x + 30, y + 18, -1);
    }
}

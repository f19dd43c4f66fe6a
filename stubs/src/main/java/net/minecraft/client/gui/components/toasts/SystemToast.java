// Stand-in for Minecraft's SystemToast: a toast with a title and a message, such as a periodic notification.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class SystemToast implements Toast {
    private final Component title;
    private final Component message;

    private SystemToast(Component title, Component message) {
        this.title = title;
        this.message = message;
    }

    public static void add(ToastManager manager, SystemToastId id, Component title, Component message) {
        manager.addToast(new SystemToast(title, message));
    }

    @Override
    public int width() {
        return 160;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, int x, int y) {
        graphics.fill(x, y, x + width(), y + 32, 0xFF202020);
        graphics.text(font, title, x + 18, y + 7, 0xFFFFFF00);
        graphics.text(font, message, x + 18, y + 18, -1);
    }

    /** Which kind of system toast it is. */
    public static class SystemToastId {
        public static final SystemToastId PERIODIC_NOTIFICATION = new SystemToastId();
    }
}

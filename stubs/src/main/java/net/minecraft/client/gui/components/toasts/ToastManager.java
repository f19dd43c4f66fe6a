// Stand-in for Minecraft's ToastManager: the toasts on show, each for 100 ticks.
package net.minecraft.client.gui.components.toasts;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ToastManager {
    private final Map<Toast, Integer> ticksLeft = new LinkedHashMap<>();

    /**
     * Every toast shows at once; Minecraft queues toasts beyond its visible slots.
     */
    public void addToast(Toast toast) {
        ticksLeft.put(toast, 100);
    }

    public void tick() {
        ticksLeft.replaceAll((toast, ticks) -> ticks - 1);
        ticksLeft.values().removeIf(ticks -> ticks <= 0);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        int y = 0;
        for (Toast toast : ticksLeft.keySet()) {
            toast.extractRenderState(graphics, font, graphics.guiWidth() - toast.width(), y);
            y += 32;
        }
    }
}

/*
 * Immutable carrier that hands listeners the graphics target and the tickDelta value for one HUD
 * draw; both are fixed at construction and read only through getters.
 */
package net.melvilia.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class HudRenderEvent {
    private final GuiGraphicsExtractor guiGraphics;
    private final float tickDelta;

    public HudRenderEvent(GuiGraphicsExtractor guiGraphics, float tickDelta) {
        this.guiGraphics = guiGraphics;
        this.tickDelta = tickDelta;
    }

    public GuiGraphicsExtractor getGuiGraphics() {
        return guiGraphics;
    }

    public float getTickDelta() {
        return tickDelta;
    }
}
